package com.lorvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GuidePageActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.WelcomeActivity;
import com.lorvelix.ui.fragment.MessageFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The launcher routes (A1, A2), run as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    /** The app keeps its user and login state in statics: each route starts with none. */
    @Before
    public void forgetUser() throws Exception {
        Field user = CurrentUser.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        User.delCurUser();
        LoginEngine.getInstance().loggedIn = false;
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensMainAsAGuest() throws Exception {
        List<Activity> route = AppRunner.launch(3000);
        assertEquals(WelcomeActivity.class, route.get(0).getClass());
        Activity guide = route.get(route.size() - 1);
        assertEquals(GuidePageActivity.class, guide.getClass());

        guide.findViewById(R.id.btn_red_start).performClick();
        Activity main = AppRunner.next(guide, 3000);
        AppRunner.screenshot(main);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(CurrentUser.isGuest());
    }

    @Test
    public void storedUserLogsInAgainstTheServerAndOpensMainWithTheConversationList() throws Exception {
        String mobile = "008613900000101";
        User user = new User();
        user.mobile = mobile;
        user.jid = register(mobile, "secret1");
        user.pwd = "secret1";
        User.insert(user);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");

        List<Activity> route = AppRunner.launch(5000);
        assertEquals(WelcomeActivity.class, route.get(0).getClass());
        Activity main = route.get(route.size() - 1);
        assertEquals(MainActivity.class, main.getClass());
        AppRunner.settle(1000);
        assertTrue(LoginEngine.getInstance().loggedIn);

        main.findViewById(R.id.tab_message).performClick();
        AppRunner.settle(300);
        AppRunner.screenshot(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MessageFragment);
        assertTrue(main.findViewById(R.id.msg_list).isShown());
    }

    /** Sign-up through RegEngine as the register screens run it; returns the new jid. */
    private static String register(String mobile, String pwd) throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
        ResultCallback callback = new ResultCallback() {
            public void onResp(Object respInfo) {
                results.add(respInfo);
            }

            public void onError(Object errInfo) {
                results.add("error:" + errInfo);
            }

            public void onCancel() {
            }
        };
        RegEngine.getInstance().requestVerifyCode(mobile, "sms_down", "reg", callback);
        await(results);
        RegEngine.getInstance().requestVerifyCodeExt(mobile, "sms_down", "reg",
                AppRunner.server().store.smsCode(mobile), 0, callback);
        await(results);
        RegEngine.getInstance().registerAccount(mobile, pwd, true, callback);
        return ((JSONObject) await(results)).getString("jid");
    }

    private static Object await(BlockingQueue<Object> results) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            AppRunner.settle(0);
            Object result = results.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        return "timeout";
    }
}
