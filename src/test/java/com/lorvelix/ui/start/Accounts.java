package com.lorvelix.ui.start;

import android.provider.Settings;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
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

    /** The app keeps its user and login state in statics: each test starts with none stored. */
    public static void forgetUser() throws Exception {
        Field user = CurrentUser.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        User.delCurUser();
        LoginEngine.getInstance().loggedIn = false;
        // what the device gives the app: the login request carries it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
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
