package com.lorvelix.ui.ugc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvelix.AppRunner;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.UGCEditActivity;
import com.lorvelix.ui.fragment.UGCSelectFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The editor and sender jobs (H1-H8, G14, G15) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcJobsTest {

    /** A picture file, as the camera or the album hands one to the editor. */
    static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** A finger's tap on a view that listens to touches. */
    static void tap(View v) {
        frames();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Moves the clock on by a few frames, so views are laid out and drawn. */
    static void frames() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppRunner.settle(200);
    }

    /** The send arrows' sliding animation repeats forever: frames run only when the clock is moved. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The sender picker that the editor's send arrow shows. */
    static UGCSelectFragment picker(UGCEditActivity editor) {
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof UGCSelectFragment) {
                return (UGCSelectFragment) f;
            }
        }
        throw new AssertionError("no sender picker");
    }

    static UGCEditActivity edit(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCEditActivity.class);
        intent.putExtra("path", path);
        return AppRunner.start(UGCEditActivity.class, intent);
    }

    /** G15, H6: a picture sent from the editor to the story goes up and is in the user's list. */
    @Test
    public void pictureSentToTheStoryIsInTheUsersList() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        UGCEditActivity editor = edit(picture());

        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        picker.findViewById(R.id.story_contioner).performClick();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() { public void uncaughtException(Thread t, Throwable e) { System.out.println("DBG uncaught"); e.printStackTrace(System.out); } });
        System.out.println("DBG story " + picker(editor).isStoryChecked());
        picker.findViewById(R.id.select_btn_send).performClick();
        System.out.println("DBG after send finishing=" + editor.isFinishing()+" dlg="+org.robolectric.shadows.ShadowDialog.getLatestDialog());
        for (int i = 0; i < 10; i++) { AppRunner.settle(300); System.out.println("DBG out " + java.util.Arrays.toString(new File(com.lorvelix.utils.FileUtils.getOutputDir()).list())); }
        AppRunner.settle(3000);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String st = java.util.Arrays.toString(e.getValue()); if (st.contains("lorvelix.ui") || st.contains("lorvelix.group")) System.out.println("DBG thread " + e.getKey().getName() + " " + st.replace(", ", "\n  ")); }
        System.out.println("DBG looper idle=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle() + " next=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + SystemClock.uptimeMillis());
        System.out.println("DBG after settle finishing=" + editor.isFinishing()+" "+org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        JSONArray list = s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list");
        assertEquals(1, list.length());
    }
}
