package com.lorvelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Runs the app as its launcher would under Robolectric: the stand-in server on this machine, the
 * activities that the app starts followed one after the other, a PNG of each under target/screens.
 */
public class AppRunner {

    private static StandInServer server;
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Starts the stand-in server once, on free local ports, and points ServerUrls at it. */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(0, 0);
            System.setProperty("lorvelix.server", server.baseUrl());
        }
        return server;
    }

    /** Lets the main looper and the app's background tasks run until nothing is left to do. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once one shows within the wait; null when none did. */
    public static Dialog latestDialog(long waitMillis) {
        for (long i = 0; i < waitMillis / 100 && ShadowDialog.getLatestDialog() == null; i++) {
            settle(100);
        }
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle(300);
        return controller.get();
    }

    /**
     * Closes the screens that start opened, as a user leaving them: they stop following the app's
     * notices, so no message that arrives later lays out a screen of a test that has ended.
     */
    public static void closeScreens() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        settle(0);
    }

    /** The activity that {@code from} started next, created and shown, or null when none was started. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long waitMillis) throws ClassNotFoundException {
        Intent intent = null;
        long end = System.currentTimeMillis() + waitMillis;
        while (intent == null && System.currentTimeMillis() < end) {
            settle(50);
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        return start(type, intent);
    }

    /** Follows the launcher route from WelcomeActivity until no further activity is started. */
    public static List<Activity> launch(long waitMillis) throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        List<Activity> route = new ArrayList<Activity>();
        Activity current = start(type, launcher);
        while (current != null && route.size() < 10) {
            route.add(current);
            screenshot(current);
            current = next(current, waitMillis);
        }
        return route;
    }

    /** Draws the activity's window into target/screens/NAME.png and prints the activity's name. */
    public static void screenshot(Activity activity) throws IOException {
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
