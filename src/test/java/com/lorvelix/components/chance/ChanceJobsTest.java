package com.lorvelix.components.chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.ui.ugc.UgcJobsTest;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.chance.adapter.ComponentsMsgAdapter;
import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.ui.activity.ChatActivity;
import com.lorvelix.components.chance.ui.dialog.BecameFriendDialog;
import com.lorvelix.components.chance.ui.activity.NotifyActivity;
import com.lorvelix.components.chance.ui.activity.SearchFriendsActivity;
import com.lorvelix.components.chance.ui.activity.SendPictureActivity;
import com.lorvelix.components.chance.ui.activity.SpeechActivity;
import com.lorvelix.components.chance.ui.view.SearchFriendsView;
import com.lorvelix.components.chance.utils.ChanceSPUtil;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.utils.uri.UriDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_message;

/** The radar, the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChanceJobsTest {

    @Before
    public void setUp() throws Exception {
        ComponentSupport.decoder(100);
        // the radar's settings cache holds the previous test's preferences, which this test's app no longer reads
        Field cached = ChanceSPUtil.class.getDeclaredField("mCacheSP");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Once the server has paired the radar's user, the matched card shows for a second before the chat opens. */
    private static Activity matchedChat(Activity radar) throws Exception {
        Intent before = shadowOf(radar).peekNextStartedActivity();
        for (int i = 0; i < 100 && shadowOf(radar).peekNextStartedActivity() == before; i++) {
            UgcJobsTest.run(100);
        }
        return AppRunner.next(radar, 2000);
    }

    /** Lets the clock move on in steps, a frame drawn at each. */
    private static void frames(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void radarMatchOpensChatTextIsStoredAndInboxListsIt() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        // the other user is already waiting for a match
        s.call(other, "POST", "api/radar2/v2/talk?match", "{\"lng\":\"0\",\"lat\":\"0\"}");
        // the last pause left the radar's circle on the picture: it comes back on it, not on the avatar
        ChanceSPUtil.setStringParam(RuntimeEnvironment.getApplication(), "new_camera_state", "Picture");

        SearchFriendsActivity radar = AppRunner.start(SearchFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
        ImageView circle = Views.onScreen((ImageView) ((ViewGroup) radar.findViewById(R.id.surfaceCamera)).getChildAt(0));
        assertEquals(ChanceUtil.getMyDefaultDrawId(), shadowOf(circle.getDrawable()).getCreatedFromResId());
        Activity chat = matchedChat(radar);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
        // the voice button shows; the photo button opens the camera for a timed picture
        Views.onScreen(chat.findViewById(R.id.audio_btn));
        Views.tap(chat.findViewById(R.id.image_btn));
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendPictureActivity.class.getName(), ((Intent) camera.getParcelableExtra("pedding_intent")).getComponent().getClassName());

        ((EditText) Views.onScreen(chat.findViewById(R.id.input_edit))).setText("hi match");
        Views.tap(chat.findViewById(R.id.image_btn));
        AppRunner.settle(1500);
        Views.onScreen(Views.withText(chat.findViewById(R.id.msg_list), "hi match"));

        List<ChanceMessage> stored = MessageDAO.queryMsgList(other, 0, 20);
        assertEquals(1, stored.size());
        assertEquals("hi match", stored.get(0).content);
        // the sent round raised the pair's familiarity, as the server counts it
        assertEquals(1, FriendDAO.getInstance().queryFriendByJid(other).friendly);
        // a second text in a row is the same round: the familiarity stays
        ((EditText) Views.onScreen(chat.findViewById(R.id.input_edit))).setText("me again");
        Views.tap(chat.findViewById(R.id.image_btn));
        AppRunner.settle(1500);
        Views.onScreen(Views.withText(chat.findViewById(R.id.msg_list), "me again"));
        assertEquals(1, FriendDAO.getInstance().queryFriendByJid(other).friendly);

        // the radar's friends button opens the inbox with the conversation
        Views.tap(radar.findViewById(R.id.btn_friends));
        Activity inbox = AppRunner.next(radar, 2000);
        assertTrue(String.valueOf(inbox), inbox instanceof NotifyActivity);
        AppRunner.settle(1000);
        ListView conversations = (ListView) inbox.findViewById(R.id.lv_msg_box);
        assertEquals(1, conversations.getAdapter().getCount());
        Views.onScreen(conversations.getChildAt(0));
        // "no content" is not shown under it
        assertFalse(inbox.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void voiceIntroHeldAndReleasedIsKeptAndSentToTheNextMatch() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        ChatSupport.Peer other = new ChatSupport().peer();
        // the microphone: a tone that comes in as fast as it is spoken
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (3000 * Math.sin(i / 4.0));
                }
                try {
                    Thread.sleep(size * 1000L / 8000);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        SearchFriendsActivity radar = AppRunner.start(SearchFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
        Views.tap(radar.findViewById(R.id.audio_layout));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult record = shadowOf(radar).getNextStartedActivityForResult();
        // while its hint lines fade in and out, one after another, a frame comes only as the clock moves on
        ShadowChoreographer.setPaused(true);
        SpeechActivity speech = AppRunner.start(SpeechActivity.class, record.intent);
        frames(100);

        View button = Views.onScreen(speech.findViewById(R.id.welcome_speech_btn));
        // a short hold: the app says the recording was too short
        int toasts = ShadowToast.shownToastCount();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        frames(2000);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 20 && ShadowToast.shownToastCount() == toasts; i++) {
            AppRunner.settle(100);
        }
        assertNotNull(Views.withText(ShadowToast.getLatestToast().getView(), "录音时间太短"));

        // hold: the recording starts once the ring animation has run; release after two seconds
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        frames(2000);
        Thread.sleep(2500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 20 && !speech.isFinishing(); i++) {
            AppRunner.settle(100);
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(radar).receiveResult(record.intent, shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());
        String path = ChanceSPUtil.getMyAudioPath(radar);
        assertEquals("2", ChanceSPUtil.getMyAudioLength(radar));
        assertEquals("2''", ((TextView) Views.onScreen(radar.findViewById(R.id.audio_length))).getText().toString());
        // a WAV file: its header at the start gives the sizes of what follows
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals(wav.capacity() - 44, wav.getInt(40));

        // the radar's first poll left this user waiting: the other's first call is paired with it
        // (the stand-in answers only the later caller), its second waits for the radar's next poll
        s.call(other.jid, "POST", "api/radar2/v2/talk?match", "{\"lng\":\"0\",\"lat\":\"0\"}");
        s.call(other.jid, "POST", "api/radar2/v2/talk?match", "{\"lng\":\"0\",\"lat\":\"0\"}");
        Views.tap(((SearchFriendsView) radar.findViewById(R.id.searchView)).getAvatorView());
        assertTrue(matchedChat(radar) instanceof ChatActivity);
        AppRunner.settle(1500);

        // the new match gets the intro
        List<qd_message> inbox = new GetMessagesResp(other.call(new GetMessagesReq(0, 20, "20000000"))).qdmsgs;
        assertEquals(1000011, (int) inbox.get(0).message_type);
        assertEquals(new File(path).length(), inbox.get(0).message_body.size());
    }

    @Test
    public void matchesVoicePlaysAndTimedPictureOpensByATapAndFullFamiliarityShowsTheCard() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        ChatSupport.Peer other = new ChatSupport().peer();
        s.call(other.jid, "POST", "api/radar2/v2/talk?match", "{\"lng\":\"0\",\"lat\":\"0\"}");
        SearchFriendsActivity radar = AppRunner.start(SearchFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
        Activity chat = matchedChat(radar);
        // the match sends a voice and a picture to be seen for two seconds
        other.call(new DeliverMsgReq("#!AMR\n".getBytes("US-ASCII"), ChatSupport.mediaBody("{}", new byte[0]), 1000011, other.jid, me, "20000000"));
        other.call(new DeliverMsgReq(ChatSupport.jpeg(64, 48), ChatSupport.mediaBody(
                "{\"radar.image.limit\":2,\"width\":64,\"height\":48}", new byte[0]), 1000012, other.jid, me, "20000000"));
        // and a text with no extra block (no card of the sender)
        other.call(new DeliverMsgReq("plain hello".getBytes("UTF-8"), (byte[]) null, 1000010, other.jid, me, "20000000"));
        ListView list = (ListView) chat.findViewById(R.id.msg_list);
        ChatSupport.shownOnceIn(list, "点击查看");
        ChatSupport.shownOnceIn(list, "plain hello");

        // a finger on the voice plays it: rings turn where the play picture was, which comes back at the end
        View voice = ChatSupport.row(list, "1\"", 0).findViewById(R.id.msg_audio_layout);
        Views.tap(voice);
        Views.onScreen(voice.findViewById(R.id.audio_play_anim));
        assertFalse(voice.findViewById(R.id.btn_play).isShown());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Views.onScreen(voice.findViewById(R.id.btn_play));

        // the picture comes blurred under its check word; a tap opens it and counts its seconds down, then it goes
        int rows = list.getCount();
        Views.tap(ChatSupport.shown(list, "点击查看"));
        AppRunner.settle(300);
        Views.onScreen(ChatSupport.row(list, null, R.id.tv_time).findViewById(R.id.tv_time));
        for (int i = 0; i < 50 && list.getCount() == rows; i++) {
            AppRunner.settle(100);
        }
        assertEquals(rows - 1, list.getCount());

        // the round that brings familiarity to 100 shows the become-friends card; its button opens the profile
        s.call(other.jid, "POST", "api/radar2/v2/talk/" + me + "?familiarity", "{\"sendnum\":99}");
        ((EditText) Views.onScreen(chat.findViewById(R.id.input_edit))).setText("hi");
        Views.tap(chat.findViewById(R.id.image_btn));
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof BecameFriendDialog); i++) {
            AppRunner.settle(100);
        }
        Dialog card = ShadowDialog.getLatestDialog();
        // its pictures come in one after another, then its words and buttons
        for (int i = 0; i < 30 && !card.findViewById(R.id.btn_bottom).isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Views.onScreen(card.findViewById(R.id.btn_close));
        Views.tap(card.findViewById(R.id.btn_bottom));
        assertFalse(card.isShowing());
        assertEquals(ProfileActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** A text from someone not yet in the open inbox shows there as a new conversation. */
    @Test
    public void textFromANewTalkerShowsInTheOpenInbox() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        ChatSupport.Peer other = new ChatSupport().peer();
        // opened as the radar's friends button opens it (the radar itself would wait for a match)
        NotifyActivity inbox = AppRunner.start(NotifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class));
        AppRunner.settle(1000);
        ListView conversations = (ListView) inbox.findViewById(R.id.lv_msg_box);
        assertEquals(0, conversations.getAdapter().getCount());

        other.call(new DeliverMsgReq("hello inbox".getBytes("UTF-8"), (byte[]) null, 1000010, other.jid, me, "20000000"));
        for (int i = 0; i < 50 && conversations.getAdapter().getCount() == 0; i++) {
            AppRunner.settle(100);
        }

        assertEquals(1, conversations.getAdapter().getCount());
        AppRunner.settle(100);
        Views.onScreen(Views.withText(conversations, "hello inbox"));
        // a long press deletes it again, and its unread count with it, which the app keeps for the process
        Views.onScreen(conversations.getChildAt(0)).performLongClick();
        Views.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog), 0);
        assertEquals(0, conversations.getAdapter().getCount());
    }

    /** A chat's stored messages a second apart load under one time tip. */
    @Test
    public void messagesCloseInTimeShareOneTimeTip() {
        long now = System.currentTimeMillis() / 1000;
        List<ChanceMessage> newestFirst = new ArrayList<ChanceMessage>(Arrays.asList(
                new ChanceMessage("2", "j", now, 4, 1, 1000010, "b", ""),
                new ChanceMessage("1", "j", now - 1, 4, 1, 1000010, "a", "")));
        ComponentsMsgAdapter adapter = new ComponentsMsgAdapter(RuntimeEnvironment.getApplication());
        adapter.addMsgList(newestFirst, true);
        assertEquals(3, adapter.getCount());
    }

    /** A forum link whose ids are not numbers says the link is wrong instead of closing the app. */
    @Test
    public void forumLinkWithAWordForAnIdShowsAnError() {
        UriDispatcher.getInstance().handleUrl("qdinner://components/bbs/detail?orgid=x&bbsid=1&channelid=1",
                RuntimeEnvironment.getApplication());
        assertEquals("参数错误！", ShadowToast.getTextOfLatestToast());
    }
}
