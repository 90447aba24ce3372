package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.components.story.controller.activity.StoryNotifyActivity;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.MyScoreActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.me.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The main screen's tabs and title-bar buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private static int users;

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    /**
     * Main as a login leaves it. A stored user that is not logged in yet would make Main's resume
     * start an auto-login, which reopens the user's databases on a background thread while the
     * screen reads them ("connection pool has been closed"), and which would run on into the next test.
     */
    private static MainActivity signedInMain() throws Exception {
        Session.user("00861390000050" + (users++));
        return AppRunner.start(MainActivity.class, new Intent());
    }

    private static Class<?> startedBy(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent() == null ? null : classOf(started);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unreadConversationOpensMainOnTheMessagesTab() throws Exception {
        Session.user("008613900000599");
        MailBox mail = new MailBox();
        mail.mail_id = "10001";
        mail.name = "Bob";
        mail.body = "hi";
        mail._time = System.currentTimeMillis() / 1000;
        MailBox.saveOrUpdate(mail, 2);

        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.settle(500);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        assertEquals(1, list.getAdapter().getCount());
        Views.onScreen(Views.withText(list, "Bob"));
    }

    /**
     * A buddy request, a video and a GIF on the Messages tab read as the notification tells them; the row's menu
     * pins the request, which then shows its pin mark; a text that arrives meanwhile shows at once.
     */
    @Test
    public void messagesTabPreviewsRequestAndVideoAndPinsARow() throws Exception {
        ChatSupport s = new ChatSupport();
        String me = s.loginApp();
        s.peer().call(new AddBuddyReq(me, "", 0, "hello"));
        ChatSupport.Peer bob = s.peer();
        bob.call(new DeliverMsgReq(ChatSupport.mediaBody("{\"url\":\"b2.mp4\",\"duration\":2}", ChatSupport.jpeg(64, 48)),
                "{\"uuid\":\"b2\"}", 4, bob.jid, me, null));
        ChatSupport.waitForMessageFrom(bob.jid);
        ChatSupport.Peer carol = s.peer();
        carol.call(new DeliverMsgReq(ChatSupport.mediaBody("{\"has_gif\":1,\"url\":\"b2.gif\",\"type\":1}", ChatSupport.jpeg(64, 48)),
                "{\"uuid\":\"b2g\"}", 18, carol.jid, me, null));
        ChatSupport.waitForMessageFrom(carol.jid);

        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_message));
        ListView list = (ListView) main.findViewById(R.id.msg_list);
        ChatSupport.shown(list, "发了一段视频");
        ChatSupport.shown(list, "请求你加为好友");
        ChatSupport.shown(list, "发了一个GIF表情");
        View request = ChatSupport.row(list, "请求你加为好友", 0);
        assertEquals(View.GONE, request.findViewById(R.id.top).getVisibility());

        int position = list.getPositionForView(request);
        list.getOnItemLongClickListener().onItemLongClick(list, Views.shownRow(list, position), position, position);
        ComponentSupport.pickInDialog(0);
        TextView pinned = (TextView) ChatSupport.row(list, "请求你加为好友", 0).findViewById(R.id.top);
        assertEquals("置顶", Views.onScreen(pinned).getText().toString());

        // a message that comes in while the tab is open shows without leaving it
        bob.call(new DeliverMsgReq("still there?".getBytes("UTF-8"), "{\"uuid\":\"b2t\"}", 1, bob.jid, me, null));
        ChatSupport.shownOnceIn(list, "still there?");
    }

    @Test
    public void cameraButtonOpensTheCameraForAStory() throws Exception {
        MainActivity main = signedInMain();
        Views.tap(main.findViewById(R.id.right_btn));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UGCCameraActivity.class, classOf(started));
        assertEquals(5, started.getIntExtra("mode", 0));
    }

    @Test
    public void storyTabLeftButtonOpensStoryNotificationsAndMeTabsOpensTheScore() throws Exception {
        MainActivity main = signedInMain();
        Views.tap(main.findViewById(R.id.tab_story));
        Views.tap(main.findViewById(R.id.actionbar_left_layout));
        assertEquals(StoryNotifyActivity.class, startedBy(main));

        Views.tap(main.findViewById(R.id.tab_me));
        Views.onScreen(main.findViewById(R.id.me_tab_top_score_tv));
        Views.tap(main.findViewById(R.id.actionbar_left_layout));
        Activity score = AppRunner.next(main, 2000);
        assertEquals(MyScoreActivity.class, score.getClass());
        Views.onScreen(score.findViewById(R.id.score));
        Views.onScreen(score.findViewById(R.id.profile_score));
    }

    @Test
    public void messagesTabLeftButtonStartsAChatWithAPickedBuddy() throws Exception {
        MainActivity main = signedInMain();
        UserInfo buddy = new UserInfo();
        buddy.jid = "10002";
        buddy.nickname = "Carol";
        buddy.is_buddy = 1;
        UserInfo.saveOrUpdate(buddy);
        Views.tap(main.findViewById(R.id.tab_message));
        Views.tap(main.findViewById(R.id.actionbar_left_layout));
        AppRunner.settle(300);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        View picker = shown.get(shown.size() - 1).getView();
        // the whole row takes the tap
        View row = Views.withText(picker, "Carol");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Views.tap(row);
        AppRunner.settle(100);
        Views.tap(picker.findViewById(R.id.btn_actionbar_right));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleMsgActivity.class, classOf(started));
        assertEquals("10002", started.getStringExtra("jid"));
    }

    @Test
    public void failedSnapSendIsListedAndDeleted() throws Exception {
        MainActivity main = signedInMain();
        // a story send that stopped at its upload, as SnapshotSender leaves it
        Snapshot snapshot = new Snapshot();
        snapshot.local_res_path = "/sdcard/clip.mp4";
        snapshot.is_send_story = true;
        Snapshot.saveOrUpdate(snapshot);
        SnapshotSender.getInstance().saveSnapFailed(true);
        SnapshotSender.getInstance().setSnapFailedShow(false);

        Views.tap(main.findViewById(R.id.right_btn));
        AppRunner.settle(500);
        ListView snaps = Views.onScreen((ListView) main.findViewById(R.id.snap_list));
        assertEquals(1, snaps.getAdapter().getCount());

        Views.onScreen(snaps.getChildAt(0).findViewById(R.id.reload_btn));
        Views.tap(snaps.getChildAt(0).findViewById(R.id.delete_btn));
        assertEquals(0, snaps.getAdapter().getCount());
        assertEquals(0, Snapshot.getUnSuccessSnapshot().size());
    }
}
