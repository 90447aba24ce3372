package com.lorvelix.ui.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** Signs a user up on the stand-in server and logs them in through LoginEngine, as the app does. */
public class Session {

    /** Waits for a ResultCallback's answer while the main looper runs. */
    public static class Result implements ResultCallback {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);

        public void onResp(Object respInfo) {
            results.add(respInfo == null ? "ok" : respInfo);
        }

        public void onError(Object errInfo) {
            results.add("error:" + errInfo);
        }

        public void onCancel() {
            results.add("cancel");
        }

        public Object await() throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                AppRunner.settle(20);
                Object result = results.poll(80, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return result;
                }
            }
            return "timeout";
        }
    }

    /**
     * Like AppRunner.settle, but the main looper's clock also moves on, by the whole time however
     * slow the machine is, so tasks that the screens post with a delay run too.
     */
    public static void settle(long millis) {
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The device's geocoder (a test class takes it with @Config(shadows = Session.Places.class)). */
    @Implements(Geocoder.class)
    public static class Places {
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setLocality(city);
            return Collections.singletonList(place);
        }
    }

    /**
     * Puts the device at a place: a last known GPS fix there, which the device's geocoder names
     * after the city. The app's location engine starts afresh, as in a new process (it keeps the
     * first test's context otherwise).
     */
    public static void locateAt(double latitude, double longitude, String city) throws Exception {
        Field engine = LocationEngine.class.getDeclaredField("instance");
        engine.setAccessible(true);
        engine.set(null, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Places.city = city;
    }

    /** Registers the mobile (or resets its password) and returns its jid. */
    public static String register(String mobile, String pwd) throws Exception {
        StandInServer server = AppRunner.server();
        Result r = new Result();
        RegEngine.getInstance().requestVerifyCode(mobile, "sms_down", "reg", r);
        r.await();
        r = new Result();
        RegEngine.getInstance().requestVerifyCodeExt(mobile, "sms_down", "reg", server.store.smsCode(mobile), 0, r);
        Object voucher = r.await();
        r = new Result();
        RegEngine.getInstance().registerAccount(mobile, pwd, true, r);
        Object account = r.await();
        return ((JSONObject) account).getString("jid");
    }

    /** A signed-up user, left logged in. */
    public static String user(String mobile) throws Exception {
        return login(mobile);
    }

    /**
     * Makes two users buddies (the second asks, the first approves) and leaves the second logged
     * in; returns the first one's jid.
     */
    public static String buddies(String first, String second) throws Exception {
        String a = user(first);
        String b = user(second);
        Result r = new Result();
        UserRequester.getInstance().addBuddy(a, "", "", "", 2, r);
        r.await();
        login(first);
        r = new Result();
        UserRequester.getInstance().approveBuddy(b, "", r);
        r.await();
        login(second);
        // the buddy list that the login fetches is stored in the background
        for (int i = 0; i < 50 && (UserInfo.queryUserInfoByJid(a) == null || UserInfo.queryUserInfoByJid(a).is_buddy != 1); i++) {
            settle(100);
        }
        return a;
    }

    /** Registers and logs in the mobile; returns its jid once the login is answered. */
    public static String login(String mobile) throws Exception {
        String jid = register(mobile, "pwd");
        RequestQueue.getInstance();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
        // as a logout before another user logs in
        CurrentUser.logout();
        Result r = new Result();
        LoginEngine.getInstance().doLogin(RuntimeEnvironment.getApplication(), null, mobile, "pwd", false, r);
        Object answer = r.await();
        if (answer instanceof String && ((String) answer).startsWith("error")) {
            throw new AssertionError("login: " + answer);
        }
        AppRunner.settle(300);
        CurrentUser.refreshUserInfo();
        return jid;
    }
}
