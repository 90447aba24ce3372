package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.components.chance.ui.activity.NotifyActivity;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.protocol.model.GroupDeliverMsgReq;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.service.IMService;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.me.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import server.Store;

/**
 * What the server tells a signed-in app (kicked out by another device, a
 * banned account, a version too old or a newer one out, a message while no screen is open).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    @After
    public void serverDefaults() throws Exception {
        AppRunner.server().store.latestVersion = "2.1.2";
        AppRunner.server().store.minVersion = null;
    }

    @Test
    public void loginOnAnotherDeviceKicksThisOneOutToTheLoginScreen() throws Exception {
        Session.user("008613900000701");
        Activity main = AppRunner.start(MainActivity.class, new Intent());

        OtherDevice other = new OtherDevice("008613900000701", "pwd");
        AlertDialog dialog = (AlertDialog) AppRunner.latestDialog(5000);
        other.close();
        assertEquals(main.getString(R.string.user_kickout_prompt), shadowOf(dialog).getMessage().toString());
        assertTrue(CurrentUser.isGuest());

        Views.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class, AppRunner.next(main, 1000).getClass());
    }

    @Test
    public void passwordChangedElsewhereSendsTheReconnectToTheLoginScreen() throws Exception {
        Session.user("008613900000707");
        Activity main = AppRunner.start(MainActivity.class, new Intent());
        // the password is set anew by SMS code, as on another phone
        Accounts.register("008613900000707", "newpwd");

        Robolectric.buildService(IMService.class, new Intent("com.lorvelix.ACTION_RECONNECTION")).create().startCommand(0, 1);
        assertEquals(LoginActivity.class, AppRunner.next(main, 5000).getClass());
        assertTrue(CurrentUser.isGuest());
    }

    @Test
    public void bannedAccountsReconnectShowsTheBanThenTheLoginScreen() throws Exception {
        String jid = Session.user("008613900000702");
        Activity main = AppRunner.start(MainActivity.class, new Intent());
        // banned for two and a half days while signed in: the next reconnect is refused
        AppRunner.server().store.account(jid).bannedUntil = (int) (System.currentTimeMillis() / 1000) + 5 * 43200;

        // the reconnect alarm's intent, as IMService gets it
        Robolectric.buildService(IMService.class, new Intent("com.lorvelix.ACTION_RECONNECTION")).create().startCommand(0, 1);
        Dialog dialog = AppRunner.latestDialog(5000);
        assertEquals("该账号已经被封禁，将在3天后解禁", ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        assertTrue(CurrentUser.isGuest());

        Views.tap(dialog.findViewById(R.id.confirm));
        assertEquals(LoginActivity.class, AppRunner.next(main, 1000).getClass());
    }

    @Test
    public void loginFromAnOutdatedVersionAsksForTheUpdate() throws Exception {
        Accounts.register("008613900000703", "secret3");
        Store store = AppRunner.server().store;
        store.minVersion = "2.2.0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type_out", 1);
        Activity login = AppRunner.start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13900000703");
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText("secret3");
        Views.tap(login.findViewById(R.id.act_login_btn));

        AlertDialog dialog = (AlertDialog) AppRunner.latestDialog(5000);
        assertEquals(login.getString(R.string.version_update_alert), shadowOf(dialog).getMessage().toString());
        Views.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AppRunner.settle(100);
        Intent update = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(AppRunner.server().baseUrl() + "cdn/lorvelix.apk", update.getDataString());
    }

    @Test
    public void newerVersionOnTheServerShowsTheMeTabDot() throws Exception {
        Session.user("008613900000704");
        AppRunner.server().store.latestVersion = "2.2.0";
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        View dot = main.findViewById(R.id.notify_me);
        for (int i = 0; i < 30 && dot.getVisibility() != View.VISIBLE; i++) {
            AppRunner.settle(100);
        }
        Views.onScreen(dot);
    }

    /** A filled-in profile on the phone: notifications are for users past the profile step. */
    private static void fillProfile(String jid) {
        UserInfo info = UserInfo.queryUserInfoByJid(jid);
        info.nickname = "Ann";
        info.birthday = "1995-01-01";
        info.gender = "f";
        UserInfo.saveOrUpdate(info);
        CurrentUser.refreshUserInfo();
    }

    /** The one notification the app posts, once it has fetched what the server announced. */
    private static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            AppRunner.settle(100);
        }
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messageWithNoScreenOpenPostsANotificationThatOpensTheChat() throws Exception {
        String bobJid = Accounts.register("008613900000705", "pwd");
        fillProfile(Session.user("008613900000706"));

        OtherDevice bob = new OtherDevice("008613900000705", "pwd");
        bob.sendText(CurrentUser.getUser().jid, null, 1, "hello Ann", "{\"uuid\":\"u705\"}".getBytes("UTF-8"));
        bob.close();
        Notification notification = posted();
        assertEquals("hello Ann", shadowOf(notification).getContentText().toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(0, open.getIntExtra("type", -1));
        Activity main = AppRunner.start(MainActivity.class, open);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bobJid, chat.getStringExtra("jid"));
    }

    @Test
    public void systemNoticeWithNoScreenOpenPostsANotificationThatOpensTheStoryTab() throws Exception {
        fillProfile(Session.user("008613900000710"));

        AppRunner.server().notice(CurrentUser.getUser().jid, "{\"text\":\"new stories today\"}");
        Notification notification = posted();
        assertEquals("new stories today", shadowOf(notification).getContentText().toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(5, open.getIntExtra("type", -1));
        Activity main = AppRunner.start(MainActivity.class, open);
        AppRunner.settle(500);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
        assertEquals(main.getString(R.string.main_tab_story),
                ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void chanceMessageWhileAnotherAppIsOnTopPostsANotificationThatOpensTheChanceInbox() throws Exception {
        Accounts.register("008613900000708", "pwd");
        fillProfile(Session.user("008613900000709"));
        // another app is on top: this app's process is in the background
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));

        // a radar match writes: the extra is [length][meta JSON], as ChanceEngine packs it
        byte[] meta = "{\"radar.nickname\":\"Bob\"}".getBytes("UTF-8");
        byte[] extra = ByteBuffer.allocate(4 + meta.length).putInt(meta.length).put(meta).array();
        OtherDevice bob = new OtherDevice("008613900000708", "pwd");
        bob.sendText(CurrentUser.getUser().jid, "20000000", 1000010, "hi from the radar", extra);
        bob.close();
        Intent open = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(3, open.getIntExtra("type", -1));
        Activity main = AppRunner.start(MainActivity.class, open);
        assertEquals(NotifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMessageWithNoScreenOpenPostsANotificationThatOpensTheGroup() throws Exception {
        ChatSupport s = new ChatSupport();
        fillProfile(s.loginApp());
        ChatSupport.Peer bob = s.peer();
        UserInfo member = new UserInfo();
        member.jid = bob.jid;
        GroupMessageEngine.getInstance().createGroup(Collections.singletonList(member), s.callback());
        long gid = (Long) s.next();
        AppRunner.settle(500);

        bob.call(new GroupDeliverMsgReq(gid, 1001, "hello all".getBytes("UTF-8"), 0, null));
        Intent open = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(1, open.getIntExtra("type", -1));
        Activity main = AppRunner.start(MainActivity.class, open);
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupMsgActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(gid, group.getLongExtra("gid", 0));
    }
}
