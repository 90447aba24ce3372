package com.lorvelix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import com.lorvelix.ui.view.doodle.DoodlePaintView;
import android.view.MotionEvent;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.utils.AlbumManager;
import org.robolectric.Robolectric;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import android.support.v7.widget.RecyclerView;
import com.google.gson.Gson;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.view.gif.GifDetailView;
import java.nio.ByteBuffer;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.view.phoneview.PhotoView;
import java.lang.reflect.Field;
import server.StandInServer;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.ui.buddy.ProfileJobsTest;
import com.lorvelix.ui.start.Views;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.model.UpdateUserReq;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.activity.SnapFinalActivity;
import com.lorvelix.ui.activity.CropEmojiBgActivity;
import com.lorvelix.ui.activity.PickPotoForEmojiActivity;
import com.lorvelix.ui.activity.ImageBucketChooseActivity;
import org.robolectric.android.controller.ActivityController;
import com.lorvelix.ui.view.diyEmoji.DiyEmoGridView;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;
import android.view.inputmethod.EditorInfo;
import android.os.Looper;
import android.media.MediaRecorder;
import com.lorvelix.utils.AudioUtil;
import java.util.Arrays;
import java.time.Duration;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.activity.VideoPlayerActivity;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.activity.UGCEditActivity;
import com.lorvelix.chat.msgitem.SnapMsgHolder;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

/** One-to-one chat (C jobs), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @After
    public void leaveScreens() {
        AppRunner.closeScreens();
    }

    private SingleMsgActivity openChat(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMsgActivity.class);
        intent.putExtra("jid", jid);
        return AppRunner.start(SingleMsgActivity.class, intent);
    }

    @Test
    public void typedTextIsStoredShownAndDelivered() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);

        ((EditText) Views.onScreen(chat.findViewById(R.id.input_edit))).setText("hello B");
        Views.tap(chat.findViewById(R.id.image_btn));
        AppRunner.settle(1500);

        List<QdOneMsg> stored = QdOneMsg.queryMsgList(b.jid, 0, 20);
        assertEquals(1, stored.size());
        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "hello B");
        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals("hello B", inbox.get(inbox.size() - 1).message_body.utf8());
    }

    @Test
    public void receivedMessageIsFetchedAndShownInTheOpenChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);

        b.call(new DeliverMsgReq("hi A".getBytes("UTF-8"), "{\"uuid\":\"peer-1\"}", 1, b.jid, a, null));

        final ListView list = (ListView) chat.findViewById(R.id.msg_list);
        ChatSupport.shownOnceIn(list, "hi A");
        assertEquals("hi A", QdOneMsg.queryLast(b.jid).content);
        // the sender's avatar opens their profile, which shows their id
        ChatSupport.clickInRow(list, "hi A", R.id.avatar);
        Activity profile = AppRunner.next(chat, 3000);
        assertEquals(ProfileActivity.class, profile.getClass());
        ProfileJobsTest.turnsToCard(profile);
        AppRunner.screenshot(profile);
        Views.onScreen(Views.withText(profile.findViewById(R.id.view_pager), b.jid));
    }

    @Test
    public void historyShowsWhatArrivedWhileTheChatWasClosed() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("earlier".getBytes("UTF-8"), "{\"uuid\":\"peer-2\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);

        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "earlier");
    }

    @Test
    public void panelMuteReachesTheServerAndComesBackWithTheBuddyList() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.tapPanelItem(chat, 4);
        AppRunner.settle(1000);
        UserRequester.getInstance().loadBuddyList();
        AppRunner.settle(1500);

        assertEquals(1, UserInfo.queryUserInfoByJid(b.jid).mute);
    }

    @Test
    public void panelClearHistoryEmptiesTheChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        b.call(new DeliverMsgReq("to clear".getBytes("UTF-8"), "{\"uuid\":\"peer-3\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        ChatSupport.shown(list, "to clear");

        ChatSupport.tapPanelItem(chat, 7);
        Views.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.alert_content));
        ChatSupport.confirmDialog();

        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());
        // the open chat is empty at once
        assertEquals(null, Views.withText(list, "to clear"));
    }

    @Test
    public void addBuddyFromAStrangerChatSendsTheRequest() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);

        Views.tap(chat.findViewById(R.id.add_buddy_btn));
        AppRunner.settle(1500);

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(6, (int) inbox.get(0).message_type);
        assertEquals(a, inbox.get(0).sender_jid);
        // the button says the request waits for an answer
        Views.onScreen(Views.withText(chat.findViewById(R.id.add_buddy_btn), chat.getString(R.string.add_buddy_wait_tip)));
    }

    @Test
    public void buddyRequestIsApprovedFromItsBubble() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new AddBuddyReq(a, "", 0, "hello"));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), null, R.id.approve_buddy);
        AppRunner.settle(1000);

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(7, (int) inbox.get(inbox.size() - 1).message_type);
        assertEquals(a, inbox.get(inbox.size() - 1).sender_jid);
    }

    @Test
    public void longPressDeleteRemovesTheMessage() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("delete me".getBytes("UTF-8"), "{\"uuid\":\"peer-4\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);

        ChatSupport.longPressBubble(list, "delete me");
        ChatSupport.pickMenuItem(1);

        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());
        assertEquals(null, Views.withText(list, "delete me"));
    }

    @Test
    public void longPressForwardSendsTheTextToTheChosenChats() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        final ChatSupport.Peer c = s.peer();
        s.befriend(b, a);
        s.befriend(c, a);
        b.call(new DeliverMsgReq("pass it on".getBytes("UTF-8"), "{\"uuid\":\"peer-5\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.longPressBubble((ListView) chat.findViewById(R.id.msg_list), "pass it on");
        ChatSupport.pickMenuItem(2);

        Activity picker = AppRunner.next(chat, 3000);
        assertEquals(TransitMsgActivity.class, picker.getClass());
        assertEquals("pass it on", ((TransitMsgContent) picker.getIntent().getSerializableExtra("trans_msg_content")).content);
        // both buddies chosen: the button counts the two
        final ListView senders = (ListView) picker.findViewById(R.id.buddy_list);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return senders.getCount() > 2;
            }
        }, 3000));
        tapSender(senders, b.jid);
        tapSender(senders, c.jid);
        TextView transit = (TextView) Views.onScreen(picker.findViewById(R.id.actionbar_right));
        assertEquals(picker.getString(R.string.transit) + "(2)", transit.getText().toString());
        Views.tap(transit);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                return received(b, "pass it on") && received(c, "pass it on");
            }
        }, 5000));
    }

    /** Waits for the forward picker's list and taps the row of the chat with {@code jid}. */
    private static void forwardTo(Activity picker, String jid) throws Exception {
        final ListView senders = (ListView) picker.findViewById(R.id.buddy_list);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return senders.getAdapter() != null && senders.getCount() > 1;
            }
        }, 3000));
        tapSender(senders, jid);
    }

    /** Taps the forward picker's row of the chat with {@code jid}. */
    private static void tapSender(ListView senders, String jid) {
        for (int i = 0; i < senders.getCount(); i++) {
            Object item = senders.getItemAtPosition(i);
            if (item instanceof UGCSender && jid.equals(((UGCSender) item).uid)) {
                senders.setSelection(i);
                AppRunner.settle(0);
                Views.tap(senders.getChildAt(i - senders.getFirstVisiblePosition()));
                AppRunner.settle(300);
                return;
            }
        }
        throw new AssertionError("the picker lists no " + jid);
    }

    /** Whether the peer's inbox holds a text with the body. */
    private static boolean received(ChatSupport.Peer peer, String body) throws Exception {
        for (qd_message m : new GetMessagesResp(peer.call(new GetMessagesReq(0, 20))).qdmsgs) {
            if (m.message_type == 1 && body.equals(m.message_body.utf8())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void strangersChatButtonBringsTheInputBack() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("hello there".getBytes("UTF-8"), "{\"uuid\":\"peer-12\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "hello there");
        Views.tap(chat.findViewById(R.id.btn_chat));
        AppRunner.settle(1000);

        Views.onScreen(chat.findViewById(R.id.input_edit));
    }

    @Test
    public void selfDestructFromThePanelGoesWithTheTextsSent() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.tapPanelItem(chat, 3);
        Views.tap(chat.findViewById(R.id.right_btn));
        send(chat, "gone soon");
        chat.finish();
        chat = openChat(b.jid);
        // the title shows the mark, and what is sent now goes the same way
        Views.onScreen(chat.findViewById(R.id.right_btn_third));
        send(chat, "gone too");

        int texts = 0;
        for (qd_message m : new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs) {
            if (m.message_type == 1) {
                texts++;
                assertTrue(m.message_body.utf8(), m.message_extra.utf8().contains("\"autodestroy\":1"));
            }
        }
        assertEquals(2, texts);
    }

    /** Types the text into the chat's input and taps send. */
    private static void send(SingleMsgActivity chat, String text) {
        ((EditText) Views.onScreen(chat.findViewById(R.id.input_edit))).setText(text);
        Views.tap(chat.findViewById(R.id.image_btn));
        AppRunner.settle(1500);
    }

    @Test
    public void receivedVideoIsDrawnAndOpensThePlayer() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq(ChatSupport.mediaBody("{\"url\":\"peer-13.mp4\",\"duration\":2}", ChatSupport.jpeg(64, 48)), "{\"uuid\":\"peer-13\"}", 4, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        View row = ChatSupport.row((ListView) chat.findViewById(R.id.msg_list), null, R.id.btn_play);
        Views.onScreen(row.findViewById(R.id.message_image));
        Views.onScreen(row.findViewById(R.id.btn_play));
        Views.tap(row.findViewById(R.id.message_layout));

        Activity player = AppRunner.next(chat, 3000);
        assertEquals(VideoPlayerActivity.class, player.getClass());
        Views.onScreen(player.findViewById(R.id.playerView));
    }

    /** A video that came without its thumbnail is listed with its play button (real decoding). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedVideoWithoutThumbnailIsListed() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq(ChatSupport.mediaBody("{\"url\":\"peer-15.mp4\",\"duration\":2}", new byte[0]), "{\"uuid\":\"peer-15\"}", 4, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        View row = ChatSupport.row((ListView) chat.findViewById(R.id.msg_list), null, R.id.btn_play);
        Views.onScreen(row.findViewById(R.id.btn_play));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void strangerIsIgnoredFirstThenBlockedAndReported() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("hey".getBytes("UTF-8"), "{\"uuid\":\"peer-6\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);

        SingleMsgActivity chat = openChat(b.jid);
        // the stranger's message above the bar
        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "hey");
        Views.tap(chat.findViewById(R.id.btn_ignore));
        AppRunner.settle(500);
        assertTrue(chat.isFinishing());
        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());

        chat = openChat(b.jid);
        Views.tap(chat.findViewById(R.id.btn_ignore));
        ChatSupport.pickMenuItem(0);
        UserRequester.getInstance().getDislikes(s.callback());

        boolean blocked = false;
        for (BlackUserInfo user : (List<BlackUserInfo>) s.next()) {
            blocked |= b.jid.equals(user.jid);
        }
        assertTrue(blocked);
        // the block goes with a complaint about the user
        final Field reports = StandInServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        final StandInServer server = s.server;
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                return String.valueOf(reports.get(server)).contains("\"ojid\":\"" + b.jid + "\"");
            }
        }, 3000));
    }

    @Test
    public void failedMessageIsResentFromItsBubble() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);
        ((EditText) chat.findViewById(R.id.input_edit)).setText("try again");
        Views.tap(chat.findViewById(R.id.image_btn));
        AppRunner.settle(1500);
        chat.finish();
        // as a login marks what was still sending when the connection dropped
        QdOneMsg sent = QdOneMsg.queryLast(b.jid);
        QdOneMsg.updateMsgStatus(sent.rowid, 2, System.currentTimeMillis() / 1000);

        ChatSupport.clickInRow((ListView) openChat(b.jid).findViewById(R.id.msg_list), "try again", R.id.message_state_failed);
        ChatSupport.confirmDialog();

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(2, inbox.size());
        assertEquals("try again", inbox.get(1).message_body.utf8());
    }

    @Test
    public void reactionToABuddysTextReachesTheBuddy() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        b.call(new DeliverMsgReq("nice one".getBytes("UTF-8"), "{\"muuid\":\"peer-7\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);
        comesOnline(b, a);

        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        // the reaction button shows once the row is drawn again with its text laid out
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        ChatSupport.clickInRow(list, "nice one", R.id.interaction);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.flower));

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                return pushedTo(b, "\"textEffectSourceMessageId\":\"peer-7\"") && pushedTo(b, "\"type\":6");
            }
        }, 5000));
        // the animation over, the chat is still there
        AppRunner.settle(3000);
        ChatSupport.shown(list, "nice one");
        Views.onScreen(chat.findViewById(R.id.input_edit));
    }

    /** Lets the buddy's client say it is in the chat, as it does on opening it. */
    private static void comesOnline(ChatSupport.Peer b, String a) throws Exception {
        String online = "{\"sender\":\"" + b.jid + "\",\"receiver\":\"" + a + "\",\"type\":2001,\"subtype\":1,\"state\":0}";
        b.call(new DeliverMsgReq(online.getBytes("UTF-8"), "", 2001, b.jid, a, null));
        AppRunner.settle(1000);
    }

    /** Whether a buddy event pushed to the peer holds the text. */
    private static boolean pushedTo(ChatSupport.Peer b, String text) throws Exception {
        b.call(new GetMessagesReq(0, 1));
        for (qd_mailer push : b.pushes) {
            if (push.notify_set.message_notify.message_content.utf8().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void doodleOnTheBoardIsDrawnForTheBuddy() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        SingleMsgActivity chat = openChat(b.jid);
        comesOnline(b, a);

        ChatSupport.openEmojiPanel(chat);
        // a phone's screen is in touch mode: the face button hides the keyboard, not the panel
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Views.tap(chat.findViewById(R.id.face_or_key_btn));
        Views.tap(chat.findViewById(R.id.emo_doodle));
        AppRunner.settle(300);
        View board = ChatSupport.find(chat.getDoodleController(), DoodlePaintView.class);
        board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 90, 80, 0));

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                return pushedTo(b, "\"graffitiinfo\"");
            }
        }, 5000));
    }

    @Test
    public void receivedPhotoOpensFullScreenWhereItIsReported() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq(ChatSupport.mediaBody("{\"url\":\"peer-9.jpg\"}", ChatSupport.jpeg(64, 48)), "{\"uuid\":\"peer-9\"}", 2, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), null, R.id.message_layout);
        Activity pager = AppRunner.next(chat, 3000);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        Views.onScreen(ChatSupport.find(pager.findViewById(R.id.pager), PhotoView.class)).performLongClick();
        ChatSupport.pickMenuItem(1);

        final Field reports = StandInServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        final StandInServer server = s.server;
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                return String.valueOf(reports.get(server)).contains("peer-9.jpg");
            }
        }, 3000));
        // a comment typed on the photo goes to its sender with the photo
        Views.tap(pager.findViewById(R.id.album_Comment_btn));
        Activity comment = AppRunner.next(pager, 3000);
        ((EditText) Views.onScreen(comment.findViewById(R.id.et))).setText("nice");
        Views.tap(comment.findViewById(R.id.right_tv_btn));
        final ChatSupport.Peer sender = b;
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(sender.call(new GetMessagesReq(0, 20))).qdmsgs;
                return !inbox.isEmpty() && inbox.get(inbox.size() - 1).message_body.utf8().contains("nice");
            }
        }, 5000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receivedGifIsCollectedFromItsMenu() throws Exception {
        ChatSupport s = new ChatSupport();
        final String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        byte[] body = ChatSupport.mediaBody("{\"has_gif\":1,\"id\":105,\"md5\":\"md5-105\",\"url\":\"gif-5\",\"type\":1}", ChatSupport.jpeg(64, 48));
        b.call(new DeliverMsgReq(body, "{\"uuid\":\"peer-10\"}", 18, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.longPressInLastRow((ListView) chat.findViewById(R.id.msg_list), R.id.message_layout);
        ChatSupport.pickMenuItem(0);

        final Field gifs = StandInServer.class.getDeclaredField("gifs");
        gifs.setAccessible(true);
        final StandInServer server = s.server;
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                Map<String, ?> mine = ((Map<String, Map<String, ?>>) gifs.get(server)).get(a);
                return mine != null && mine.containsKey("md5-105");
            }
        }, 3000));
    }

    @Test
    public void receivedVoiceIsPlayedAndTheSenderToldItWasHeard() throws Exception {
        // the device's player takes any sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq(new byte[]{35, 33, 65, 77, 82, 10, 0, 0}, "{\"muuid\":\"peer-11\"}", 3, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);

        View row = ChatSupport.row(list, null, R.id.msg_audio_layout);
        Views.tap(row.findViewById(R.id.msg_audio_layout));

        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_play_anim).getVisibility());
        assertEquals(4, QdOneMsg.queryLast(b.jid).stat);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
                return inbox.size() == 1 && inbox.get(0).message_type == 2003;
            }
        }, 3000));
    }

    @Test
    public void collectedGifIsSentFromTheGifPanel() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        // a GIF in the store, collected earlier by the app's user
        HttpURLConnection upload = (HttpURLConnection) new URL(s.server.baseUrl() + "files/gif-77").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        upload.getOutputStream().write(ChatSupport.jpeg(40, 40));
        assertEquals(200, upload.getResponseCode());
        GifManager.getInstance().addGif(new Gson().fromJson("{\"id\":177,\"md5\":\"md5-177\",\"url\":\"gif-77\",\"type\":1}", QdGif.class), s.callback());
        s.next();
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.openEmojiPanel(chat);
        Views.tap(chat.findViewById(R.id.emo_gif));
        AppRunner.settle(300);
        Views.tap(chat.findViewById(R.id.collection));
        final RecyclerView grid = (RecyclerView) ChatSupport.find(chat.getWindow().getDecorView(), GifDetailView.class).findViewById(R.id.gif_gridView);
        final String url = MediaManager.getDownloadUrl("gif-77", "gif");
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                File gif = GifFileCache.getInstance().getFiles().get(url);
                return grid.getChildCount() == 1 && gif != null && gif.exists()
                        && ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null;
            }
        }, 5000));
        Views.tap(grid.getChildAt(0));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
                return !inbox.isEmpty() && inbox.get(inbox.size() - 1).message_type == 18;
            }
        }, 5000));
        // the browser's back, above the buddy's strip, returns to the GIF panel
        Views.tap(chat.findViewById(R.id.back_line));
        Views.onScreen(chat.findViewById(R.id.collection));
    }

    @Test
    public void linkInATextOpensTheWebPage() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("http://127.0.0.1/page".getBytes("UTF-8"), "{\"uuid\":\"peer-8\"}", 1, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        TextView text = (TextView) ChatSupport.shown(list, "http://127.0.0.1/page");
        float x = text.getTotalPaddingLeft() + 2, y = text.getTotalPaddingTop() + 2;
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        Activity web = AppRunner.next(chat, 3000);
        assertEquals(QDWebViewActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/page", web.getIntent().getStringExtra("url"));
    }

    /** A web page shared to a buddy: the own link card in the chat opens the page again. */
    @Test
    public void sharedPageCardOpensThePage() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        String page = s.server.baseUrl() + "app/terms.html";
        Activity web = AppRunner.start(QDWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), QDWebViewActivity.class).putExtra("url", page));

        Views.tap(web.findViewById(R.id.btn_share));
        Activity picker = AppRunner.next(web, 3000);
        forwardTo(picker, b.jid);
        Views.tap(picker.findViewById(R.id.actionbar_right));
        // the page's text is fetched for the card first
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.ok) == null; i++) {
            AppRunner.settle(100);
        }
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Activity chat = AppRunner.next(picker, 3000);
        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), page, R.id.message_layout);

        Activity again = AppRunner.next(chat, 3000);
        assertEquals(QDWebViewActivity.class, again.getClass());
        assertEquals(page, again.getIntent().getStringExtra("url"));
    }

    /** A page whose text can't be fetched for the card (gone from its site) is shared all the same, as its link. */
    @Test
    public void pageThatCannotBeFetchedIsSharedAsItsLink() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        final String page = s.server.baseUrl() + "app/gone.html";
        Activity web = AppRunner.start(QDWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), QDWebViewActivity.class).putExtra("url", page));

        Views.tap(web.findViewById(R.id.btn_share));
        Activity picker = AppRunner.next(web, 3000);
        forwardTo(picker, b.jid);
        Views.tap(picker.findViewById(R.id.actionbar_right));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.ok) == null; i++) {
            AppRunner.settle(100);
        }
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                for (qd_message m : new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs) {
                    if (m.message_body.utf8().replace("\\/", "/").contains(page)) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000));
    }

    /** A buddy's own card, received in the chat, opens his profile; sent on from there, the own card row opens it too. */
    @Test
    public void buddysCardSentOnOpensTheProfile() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        ChatSupport.Peer c = s.peer();
        // b signed up as a man
        b.call(new UpdateUserReq("Bob", "m", null, null, null));
        s.befriend(b, a);
        s.befriend(c, a);
        String mine = "{\"jid\":\"" + b.jid + "\",\"nickname\":\"Bob\",\"gender\":\"m\",\"avatar\":\"\"}";
        b.call(new DeliverMsgReq(mine.getBytes("UTF-8"), "{\"uuid\":\"peer-14\"}", 19, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), b.jid, R.id.message_layout);
        Activity profile = AppRunner.next(chat, 3000);
        assertEquals(b.jid, profile.getIntent().getStringExtra("jid"));
        Views.tap(profile.findViewById(R.id.right_btn_qrcode));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qr_code_translate));
        Activity picker = AppRunner.next(profile, 3000);
        forwardTo(picker, c.jid);
        Views.tap(picker.findViewById(R.id.actionbar_right));
        Activity sent = AppRunner.next(picker, 3000);
        ChatSupport.clickInRow((ListView) sent.findViewById(R.id.msg_list), b.jid, R.id.message_layout);

        Activity card = AppRunner.next(sent, 3000);
        assertEquals(ProfileActivity.class, card.getClass());
        assertEquals(b.jid, card.getIntent().getStringExtra("jid"));
    }

    /** The card of a user who set no gender is listed. */
    @Test
    public void cardWithoutGenderIsListed() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        String card = "{\"jid\":\"" + b.jid + "\",\"nickname\":\"Bob\",\"avatar\":\"\"}";
        b.call(new DeliverMsgReq(card.getBytes("UTF-8"), "{\"uuid\":\"peer-16\"}", 19, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "Bob");
    }

    /** A notice that a contact joined reads in full in the chat, as the conversation list sums it up. */
    @Test
    public void contactJoinedNoticeReadsInFull() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        String notice = "{\"type\":1,\"nickname\":\"Bob\",\"name\":\"Bobby\"}";
        b.call(new DeliverMsgReq(notice.getBytes("UTF-8"), "{\"uuid\":\"peer-17\"}", 20, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.shown((ListView) chat.findViewById(R.id.msg_list), "Bob (Bobby)来伙星啦");
    }

    @Test
    public void albumPhotoIsUploadedSentAndShown() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        final ChatSupport.Peer b = s.peer();
        ChatSupport.galleryWithAPhoto();
        final SingleMsgActivity chat = openChat(b.jid);

        // the media button opens the camera, whose album button opens the picker (mode 10)
        ChatSupport.chatWithStranger(chat);
        Views.tap(chat.findViewById(R.id.image_btn));
        Intent camera = shadowOf(chat).getNextStartedActivity();
        Intent album = new Intent(RuntimeEnvironment.getApplication(), PickerAlbumActivity.class);
        album.putExtra("mode", 10);
        PickerAlbumActivity picker = AppRunner.start(PickerAlbumActivity.class, album);
        ChatSupport.pickFirstPhoto(picker);
        Views.tap(picker.findViewById(R.id.btn_send));
        // the camera hands the pick straight back to the chat
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
                return inbox.size() == 1 && inbox.get(0).message_type == 2;
            }
        }, 8000));
        assertEquals(2, QdOneMsg.queryLast(b.jid).msgtype);
    }

    @Test
    public void chatBackgroundFromThePanelIsKeptForTheBuddy() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        final ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        ChatSupport.galleryWithAPhoto();
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.tapPanelItem(chat, 1);
        assertTrue(s.setsBackground(chat, a + "/" + b.jid));
        // the background screen keeps it for the chat, which shows it
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return ChatBg.queryByMailIdType(b.jid, 0) != null;
            }
        }, 5000));
        chat.finish();
        ChatSupport.showsBackground(openChat(b.jid));
    }

    @Test
    public void snapIsDownloadedViewedAndBurned() throws Exception {
        ChatSupport s = new ChatSupport();
        String bMobile = ChatSupport.newMobile();
        String b = s.register(bMobile, "pwd");
        String a = s.loginApp();
        // the camera hands a picture with a 2 s limit back to the chat, which sends it as a snap
        SingleMsgActivity chat = openChat(b);
        ChatSupport.chatWithStranger(chat);
        Views.tap(chat.findViewById(R.id.image_btn));
        Intent camera = shadowOf(chat).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(ChatSupport.jpeg(64, 48));
        out.close();
        Intent shot = new Intent();
        shot.putExtra("data_path", photo.getPath());
        shot.putExtra("data_type", (byte) 0);
        shot.putExtra("limt_time", 2);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, shot);
        AppRunner.settle(2000);
        chat.finish();

        // the receiver signs in on the device: the snap is fetched and downloaded
        s.login(bMobile);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                QdOneMsg snap = QdOneMsg.queryLast(a);
                return snap != null && snap.stat == 8;
            }
        }, 8000));
        chat = openChat(a);
        final ListView list = (ListView) chat.findViewById(R.id.msg_list);
        ChatSupport.clickInRow(list, null, R.id.main_item_layout);
        // a device hands the viewer a copy of the message made before the row marks its own read (4)
        Intent view = shadowOf(chat).getNextStartedActivity();
        ((QdOneMsg) view.getSerializableExtra("extra.snap.msg")).stat = 8;
        AppRunner.start(SnapFinalActivity.class, view);
        assertEquals(4, QdOneMsg.queryLast(a).stat);

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return QdOneMsg.queryLast(a).stat == 9;
            }
        }, 6000));
    }

    @Test
    public void diyEmojiFromAnAlbumPhotoIsSent() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        final ChatSupport.Peer b = s.peer();
        ChatSupport.galleryWithAPhoto();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);

        // emoji panel, DIY tab, its first cell opens the maker
        ChatSupport.openEmojiPanel(chat);
        Views.tap(chat.findViewById(R.id.emo_diy));
        AppRunner.settle(500);
        final View diyGrid = ChatSupport.find(chat.getWindow().getDecorView(), DiyEmoGridView.class);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                GridView cells = (GridView) ChatSupport.find(diyGrid, GridView.class);
                return cells != null && cells.getChildCount() > 0;
            }
        }, 3000));
        GridView cells = (GridView) ChatSupport.find(diyGrid, GridView.class);
        Views.tap(cells.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the maker's album button opens the picker, whose photo goes to the cropper
        View maker = ChatSupport.find(chat.getWindow().getDecorView(), MakeDiyEmoView.class);
        Views.tap(maker.findViewById(R.id.key_or_camera));
        Views.onScreen(maker.findViewById(R.id.camera_take_btn));
        Views.onScreen(maker.findViewById(R.id.switch_camera));
        Views.tap(maker.findViewById(R.id.camera_albums));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        Activity picker = AppRunner.start(PickPotoForEmojiActivity.class, pick);
        final GridView photos = (GridView) picker.findViewById(R.id.picker_images_gridview_avater);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return photos.getChildCount() > 0;
            }
        }, 3000));
        Views.tap(photos.getChildAt(0).findViewById(R.id.picker_photo_grid_item_img));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        Activity cropper = AppRunner.start(CropEmojiBgActivity.class, crop);
        Views.tap(cropper.findViewById(R.id.right_tv_btn));
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // a word on the frame, sent from the keyboard
        EditText frame = (EditText) maker.findViewById(R.id.DiyEmoEdit);
        frame.setText("HI");
        frame.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
                return inbox.size() == 1 && inbox.get(0).message_type == 13;
            }
        }, 8000));
    }

    /** The DIY picker's album list opens the album chosen; the cropper still crops after the app was left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diyPickerOpensTheChosenAlbumAndCropsAfterLeavingTheApp() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        ChatSupport.galleryWithAPhoto();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);
        ChatSupport.openEmojiPanel(chat);
        Views.tap(chat.findViewById(R.id.emo_diy));
        AppRunner.settle(500);
        final View diyGrid = ChatSupport.find(chat.getWindow().getDecorView(), DiyEmoGridView.class);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                GridView cells = (GridView) ChatSupport.find(diyGrid, GridView.class);
                return cells != null && cells.getChildCount() > 0;
            }
        }, 3000));
        Views.tap(((GridView) ChatSupport.find(diyGrid, GridView.class)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View maker = ChatSupport.find(chat.getWindow().getDecorView(), MakeDiyEmoView.class);
        Views.tap(maker.findViewById(R.id.key_or_camera));
        Views.tap(maker.findViewById(R.id.camera_albums));
        Activity picker = AppRunner.start(PickPotoForEmojiActivity.class, shadowOf(chat).getNextStartedActivity());

        Views.tap(picker.findViewById(R.id.actionbar_back));
        Intent albums = shadowOf(picker).getNextStartedActivity();
        Activity chooser = AppRunner.start(ImageBucketChooseActivity.class, albums);
        Views.tapRow((ListView) chooser.findViewById(R.id.listview), 0);
        shadowOf(picker).receiveResult(albums, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppRunner.settle(300);
        assertFalse(picker.isFinishing());
        assertEquals("Camera", ((TextView) Views.onScreen(picker.findViewById(R.id.actionbar_title))).getText().toString());
        final GridView photos = (GridView) picker.findViewById(R.id.picker_images_gridview_avater);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return photos.getChildCount() > 0;
            }
        }, 3000));
        Views.tap(photos.getChildAt(0).findViewById(R.id.picker_photo_grid_item_img));

        ActivityController<CropEmojiBgActivity> cropper = Robolectric.buildActivity(CropEmojiBgActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        cropper.pause().stop().restart().start().resume();
        Views.tap(cropper.get().findViewById(R.id.right_tv_btn));
        assertEquals(11011, shadowOf(cropper.get()).getResultCode());
        assertTrue(new File(shadowOf(cropper.get()).getResultIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void heldVoiceButtonRecordsAndSendsTheClip() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        final ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);
        View button = Views.onScreen(chat.findViewById(R.id.audio_btn));

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // the ring around the button closes, then recording starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Field recorder = AudioUtil.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(null)).getOutputPath();
        // the microphone: what the recorder writes (AMR header, frames); the device's player reads it as 2 s
        final byte[] clip = new byte[6 + 32 * 10];
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, clip, 0, 6);
        for (int i = 6; i < clip.length; i += 32) {
            clip[i] = 0x3c;
        }
        FileOutputStream out = new FileOutputStream(path);
        out.write(clip);
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppRunner.settle(300);
        // while held, the recorder's words show over the chat; on release they go with it
        Views.onScreen(chat.findViewById(R.id.audio_alert_txt));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 20, 20, 0));
        AppRunner.settle(1000);
        assertFalse(chat.findViewById(R.id.audio_anim_icon).isShown() || chat.findViewById(R.id.audio_alert_txt).isShown());

        assertEquals(3, QdOneMsg.queryLast(b.jid).msgtype);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        Views.onScreen(ChatSupport.row(list, null, R.id.msg_audio_layout).findViewById(R.id.msg_audio_layout));
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
                return inbox.size() == 1 && inbox.get(0).message_type == 3 && Arrays.equals(clip, inbox.get(0).message_body.toByteArray());
            }
        }, 5000));
        // played back by its sender, the clip is not marked heard
        Views.tap(ChatSupport.row(list, null, R.id.msg_audio_layout).findViewById(R.id.msg_audio_layout));
        assertTrue(QdOneMsg.queryLast(b.jid).stat != 4);
    }

    /** A voice slid off the button is dropped; the next one, held still and released, is sent. */
    @Test
    public void voiceHeldAfterADroppedOneIsSent() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        ChatSupport.chatWithStranger(chat);
        View button = Views.onScreen(chat.findViewById(R.id.audio_btn));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, 20, -80, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 20, -80, 0));
        AppRunner.settle(300);

        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Field recorder = AudioUtil.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(null)).getOutputPath();
        FileOutputStream out = new FileOutputStream(path);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 20, 20, 0));
        AppRunner.settle(1000);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        Views.onScreen(ChatSupport.row(list, null, R.id.msg_audio_layout).findViewById(R.id.msg_audio_layout));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // a 720x1280 phone: the editor keeps a 720x1280 shot at its size
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shotFromTheChatCameraIsSentAsASnap() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        final ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        // the editor's send arrow slides for ever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);

        // the media button opens the camera; a tap on the shutter hands the shot to the editor
        ChatSupport.chatWithStranger(chat);
        Views.tap(chat.findViewById(R.id.image_btn));
        Intent open = shadowOf(chat).getNextStartedActivity();
        UGCCameraActivity camera = AppRunner.start(UGCCameraActivity.class, open);
        View shutter = camera.findViewById(R.id.camera_take_btn_front);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent edit = shadowOf(camera).getNextStartedActivity();
        final UGCEditActivity editor = AppRunner.start(UGCEditActivity.class, edit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the send arrow by the buddy's name; the editor's result goes back through the camera
        View send = editor.findViewById(R.id.camera_btn_send_bottom);
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return editor.isFinishing();
            }
        }, 5000));
        shadowOf(camera).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(chat).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // the buddy gets a snap (21) whose picture, uploaded, is the shot
        final qd_message[] snap = new qd_message[1];
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                for (qd_message m : new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs) {
                    snap[0] = m.message_type == 21 ? m : snap[0];
                }
                return snap[0] != null;
            }
        }, 8000));
        ByteBuffer body = ByteBuffer.wrap(snap[0].message_body.toByteArray());
        byte[] head = new byte[body.getInt()];
        body.get(head);
        final URL file = new URL(s.server.baseUrl() + "files/" + new JSONObject(new String(head, "UTF-8")).getString("url"));
        // the picture goes up through the upload queue while the message goes out, so it may come second
        final Bitmap[] shot = new Bitmap[1];
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try (InputStream in = file.openStream()) {
                    shot[0] = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    return false;
                }
                return true;
            }
        }, 8000));
        assertEquals(720, shot[0].getWidth());
        assertEquals(1280, shot[0].getHeight());
        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        assertTrue(Views.onScreen(ChatSupport.row(list, null, R.id.main_item_layout)).getTag() instanceof SnapMsgHolder);
    }
}
