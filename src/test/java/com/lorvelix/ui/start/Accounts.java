package com.lorvelix.ui.start;

import android.provider.Settings;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.model.CurrentUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Accounts on the stand-in server and the app's stored user, for the start and login tests. */
public class Accounts {

    /**
     * The app keeps its user, login state and per-user databases in statics, and Robolectric closes
     * the databases after each test: each test starts as a fresh process does, with no user stored.
     */
    public static void forgetUser() throws Exception {
        // a connection left from an earlier test is stopped as a new login stops it
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.stop();
            ConnectManager.getInstance().connection = null;
        }
        // and replies still on their way to it are let in before the state is cleared
        AppRunner.settle(1000);
        // screens of earlier tests are never destroyed: their observers go with the old registry
        clear(NotifierRegistry.class, "instance");
        clear(CurrentUser.class, "user");
        User.delCurUser();
        clear(IMDBHelper.class, "instance");
        clear(ComponentsUserDBHelper.class, "instance");
        LoginEngine.getInstance().loggedIn = false;
        Field inProgress = LoginEngine.class.getDeclaredField("autoLoginInProgress");
        inProgress.setAccessible(true);
        inProgress.set(LoginEngine.getInstance(), false);
        // logins counted so far (every fifth auto-login asks for a new server list)
        Field retries = LoginEngine.class.getDeclaredField("loginRetryCount");
        retries.setAccessible(true);
        retries.set(LoginEngine.getInstance(), 0);
        // what the device gives the app: the login request carries it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Stores the user as a login does, and opens the user's database as the launcher does. */
    public static User store(String jid, String mobile, String pwd) {
        User user = new User();
        user.jid = jid;
        user.mobile = mobile;
        user.pwd = pwd;
        User.insert(user);
        IMDBHelper.init(RuntimeEnvironment.getApplication(), jid);
        return CurrentUser.getUser();
    }

    /** Sign-up through RegEngine as the register screens run it; returns the new jid. */
    public static String register(String mobile, String pwd) throws Exception {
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
