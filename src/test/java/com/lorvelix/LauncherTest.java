package com.lorvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GuidePageActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.WelcomeActivity;
import com.lorvelix.ui.fragment.MessageFragment;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Accounts;
import com.lorvelix.ui.start.OtherDevice;
import com.lorvelix.ui.start.Views;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher routes, run as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the stored user's login keeps talking to the server after its test: it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensMainAsAGuest() throws Exception {
        List<Activity> route = AppRunner.launch(3000);
        assertEquals(WelcomeActivity.class, route.get(0).getClass());
        Activity guide = route.get(route.size() - 1);
        assertEquals(GuidePageActivity.class, guide.getClass());

        // a tap on a page turns to the next one; the start button is on the last
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        for (int page = 1; page <= 3; page++) {
            Views.tap(pages);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(page, pages.getCurrentItem());
        }
        AppRunner.screenshot(guide);
        Views.tap(guide.findViewById(R.id.btn_red_start));
        Activity main = AppRunner.next(guide, 3000);
        AppRunner.screenshot(main);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(CurrentUser.isGuest());
        // the tab bar, its icons, and the story tab that a guest may browse
        for (int tab : new int[]{R.id.img_palybar, R.id.img_message, R.id.img_buddy, R.id.img_me, R.id.img_story_press}) {
            Views.onScreen(main.findViewById(tab));
        }
        Views.onScreen(main.findViewById(R.id.tabpager));
    }

    @Test
    public void storedUserLogsInAgainstTheServerAndOpensMainWithTheConversationList() throws Exception {
        // an earlier run of the app left the user stored, with a buddy and the buddy's message
        String bob = Session.buddies("008613900000102", "008613900000101");
        OtherDevice phone = new OtherDevice("008613900000102", "pwd");
        phone.sendText(CurrentUser.getUser().jid, null, 1, "see you at eight", "{\"uuid\":\"l101\"}".getBytes("UTF-8"));
        phone.close();
        // the app stores it (after the notice that they are buddies)
        for (int i = 0; i < 50 && (QdOneMsg.queryLast(bob) == null || !"see you at eight".equals(QdOneMsg.queryLast(bob).content)); i++) {
            AppRunner.settle(100);
        }
        User user = User.getCurUser();
        // the app starts again: nothing of that run is left in memory but the stored user
        Accounts.forgetUser();
        User.insert(user);
        // the database the app opens for that user stays the one in use: neither the launch nor
        // the login closes it under a query running on it
        IMDBHelper opened = IMDBHelper.getInstance();

        // an exception in the launch task ends the app on a phone
        final List<Throwable> thrown = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                thrown.add(e);
            }
        });
        List<Activity> route;
        try {
            route = AppRunner.launch(5000);
            AppRunner.settle(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), thrown);
        assertSame(opened, IMDBHelper.getInstance());
        assertEquals(WelcomeActivity.class, route.get(0).getClass());
        Activity main = route.get(route.size() - 1);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(LoginEngine.getInstance().loggedIn);

        Views.tap(main.findViewById(R.id.tab_message));
        AppRunner.settle(300);
        AppRunner.screenshot(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MessageFragment);
        Views.onScreen(Views.withText(main.findViewById(R.id.msg_list), "see you at eight"));
        // the Buddies tab's "my buddies" side lists the buddy
        Views.tap(((View) main.findViewById(R.id.tab_me).getParent()).findViewById(R.id.tab_buddy));
        Session.settle(300);
        Views.tap(pager.findViewById(R.id.tab_buddy));
        Session.settle(300);
        Views.tap(main.findViewById(R.id.my_Buddy));
        Activity list = AppRunner.next(main, 2000);
        ListView buddies = (ListView) list.findViewById(R.id.buddy_list);
        for (int i = 0; i < 50 && buddies.getAdapter().getCount() == 0; i++) {
            Session.settle(100);
        }
        AppRunner.screenshot(list);
        Views.onScreen(buddies.getChildAt(buddies.getChildCount() - 1));
    }
}
