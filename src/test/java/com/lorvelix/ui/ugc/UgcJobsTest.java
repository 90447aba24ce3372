package com.lorvelix.ui.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.activity.StoryChannelActivity;
import com.lorvelix.components.chance.ui.activity.SendPictureActivity;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.ImageZoomActivity;
import com.lorvelix.ui.fragment.UGCPasterListFragment;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.activity.UGCDraftActivity;
import com.lorvelix.ui.activity.UGCEditActivity;
import com.lorvelix.ui.fragment.UGCSelectFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The editor and sender jobs (H1-H8, G14, G15) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcJobsTest {

    /**
     * The send arrows' sliding animation repeats forever, so frames run only as the clock is
     * moved on (run), not whenever the looper idles.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the app for a while: frames, main-thread tasks and replies from the server. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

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
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(200);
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

    static UGCEditActivity edit(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), UGCEditActivity.class);
        UGCEditActivity editor = Robolectric.buildActivity(UGCEditActivity.class, intent).setup().get();
        run(300);
        return editor;
    }

    /** G15, H6: a picture sent from the editor to the story goes up and is in the user's list. */
    @Test
    public void pictureSentToTheStoryIsInTheUsersList() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()));

        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        picker.findViewById(R.id.story_contioner).performClick();
        picker.findViewById(R.id.select_btn_send).performClick();
        run(3000);

        JSONArray list = s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list");
        assertEquals(1, list.length());
    }

    /** H5: the keep button saves the edited picture to the gallery folder and tells the gallery. */
    @Test
    public void keptPictureIsSavedAndAnnouncedToTheGallery() throws Exception {
        new StorySupport().loginApp();
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()));

        tap(editor.findViewById(R.id.camera_btn_keep));
        run(1000);

        File saved = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                saved = new File(sent.getData().getPath());
            }
        }
        assertTrue(saved.length() > 0);
    }

    /**
     * G14: the channel's camera button leads to the editor with the channel set; a picture sent
     * from there to the story lands in the channel. The camera hands the editor its file as the
     * camera's capture message does (no camera frame here).
     */
    @Test
    public void pictureTakenInAChannelLandsInIt() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String channelId = "ch" + System.nanoTime();
        s.publish(other, "c900", channelId);
        s.loginApp();
        StoryChannel channel = new StoryChannel();
        channel.channelId = channelId;
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        StoryChannelActivity.start4(host, channel, 2);
        Intent open = shadowOf(host).getNextStartedActivity();
        StoryChannelActivity page = Robolectric.buildActivity(StoryChannelActivity.class, open).setup().get();
        run(500);

        page.findViewById(R.id.channel_take_btn).performClick();
        Intent camera = shadowOf(page).getNextStartedActivity();
        if (UGCDraftActivity.class.getName().equals(camera.getComponent().getClassName())) {
            camera = camera.getParcelableExtra("ugc_intent");
        }
        Intent pending = camera.getParcelableExtra("pedding_intent");
        UGCEditActivity editor = edit(pending.putExtra("path", picture()).putExtra("data_type", (byte) 0));
        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        picker.findViewById(R.id.story_contioner).performClick();
        picker.findViewById(R.id.select_btn_send).performClick();
        run(3000);

        JSONArray list = s.call(other, "GET", "api/story/channel/" + channelId, null).getJSONArray("list");
        assertEquals(2, list.length());
    }

    /** H2: a picture picked from the camera's album and previewed goes on to the editor. */
    @Test
    public void albumPictureGoesToTheEditor() throws Exception {
        new StorySupport().loginApp();
        String path = picture();
        Gallery.show(path);
        // the camera as the main screen's camera button opens it
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UGCEditActivity.class).putExtra("select_story", true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UGCCameraActivity.class)
                .putExtra("mode", 5).putExtra("jt", true).putExtra("pedding_intent", edit);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, open).setup().get();
        run(300);

        camera.findViewById(R.id.camera_albums_frame).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, pick).setup().get();
        run(1000);
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // previewed full size, then sent from the preview
        album.findViewById(R.id.right_tv_btn).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, preview).setup().get();
        run(500);
        zoom.getSupportFragmentManager().findFragmentById(R.id.quality_frag).getView().findViewById(R.id.btn_send).performClick();
        shadowOf(album).receiveResult(preview, shadowOf(zoom).getResultCode(), shadowOf(zoom).getResultIntent());
        shadowOf(camera).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        run(300);

        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(UGCEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("path"));
    }

    /** H8: a chance chat's picture, picked in the camera's album, goes back with the time limit chosen. */
    @Test
    public void chancePictureGoesBackWithItsTimeLimit() throws Exception {
        new StorySupport().loginApp();
        Gallery.show(picture());
        // the camera as the chance chat's media button opens it
        Intent preview = new Intent().setClassName(RuntimeEnvironment.getApplication(), SendPictureActivity.class.getName());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UGCCameraActivity.class).putExtra("mode", 5)
                .putExtra("pedding_intent", preview).putExtra("just_select_single", true).putExtra("black_mode", true);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, open).setup().get();
        run(300);
        camera.findViewById(R.id.camera_albums_frame).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, pick).setup().get();
        run(1000);
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(camera).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        run(300);

        SendPictureActivity send = Robolectric.buildActivity(SendPictureActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        run(500);
        send.findViewById(R.id.tv_time).performClick();
        ViewGroup times = (ViewGroup) ((ViewGroup) send.findViewById(R.id.scroll_view_time)).getChildAt(0);
        times.getChildAt(2).performClick();
        send.findViewById(R.id.btn_send).performClick();
        run(1000);

        Intent result = shadowOf(send).getResultIntent();
        assertEquals(3, result.getIntExtra(SendPictureActivity.LIMIT, 0));
        assertTrue(new File(result.getStringExtra(SendPictureActivity.EXTRA_PATH)).length() > 0);
    }

    /**
     * H3: a draft (saved as the camera saves one; nothing in the tree saves one yet) opens from the
     * draft list in the editor, and once sent it leaves the drafts.
     */
    @Test
    public void draftOpensInTheEditorAndGoesOnceSent() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        String path = picture();
        UGCDraft.save(path, path, System.currentTimeMillis(), 0);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UGCEditActivity.class).putExtra("select_story", true);
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), UGCCameraActivity.class)
                .putExtra("mode", 5).putExtra("jt", true).putExtra("pedding_intent", edit);
        UGCDraftActivity drafts = Robolectric.buildActivity(UGCDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UGCDraftActivity.class).putExtra("ugc_intent", camera)).setup().get();
        run(500);

        GridView grid = (GridView) drafts.findViewById(R.id.gv);
        grid.performItemClick(null, 1, 1);
        UGCEditActivity editor = edit(shadowOf(drafts).getNextStartedActivity());
        assertEquals(path, editor.getIntent().getStringExtra("path"));
        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        picker.findViewById(R.id.story_contioner).performClick();
        picker.findViewById(R.id.select_btn_send).performClick();
        run(3000);

        assertTrue(!UGCDraft.hasDraft());
        assertEquals(1, s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list").length());
    }

    /** H4: a picture given no time limit in the editor goes to the story without ticking it. */
    @Test
    public void pictureWithoutTimeLimitGoesToTheStory() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()).putExtra("select_story", true));

        tap(editor.findViewById(R.id.camera_btn_time_limit));
        android.app.Dialog times = ShadowDialog.getLatestDialog();
        // the first choice: no limit
        ((AdapterView<?>) times.findViewById(R.id.gallery)).setSelection(0);
        run(300);
        times.findViewById(R.id.back_btn).performClick();
        tap(editor.findViewById(R.id.camera_btn_send_top));
        picker(editor).getView().findViewById(R.id.select_btn_send).performClick();
        run(3000);

        assertEquals(1, s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list").length());
    }

    /** H4: a stroke drawn in doodle mode can be undone; a sticker the back office published goes on the picture. */
    @Test
    public void doodleAndStickerGoOnThePicture() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        String key = "sticker" + System.nanoTime();
        s.upload(key);
        String icon = s.server.baseUrl() + "files/" + key;
        s.call(jid, "PUT", "api/story/res?icon", "{\"text\":\"Fun\",\"btn_default\":\"" + icon + "\",\"btn_press\":\"" + icon
                + "\",\"icon_list\":[\"" + icon + "\"]}");
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()));

        tap(editor.findViewById(R.id.action_btn_graffiti));
        View picture = editor.findViewById(R.id.iv_src);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 30, 40, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 30, 40, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.action_btn_undo).getVisibility());

        tap(editor.findViewById(R.id.action_btn_map));
        run(1000);
        UGCPasterListFragment stickers = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof UGCPasterListFragment) {
                stickers = (UGCPasterListFragment) f;
            }
        }
        GridView grid = (GridView) stickers.getView().findViewById(R.id.gv);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        run(1000);
        ViewGroup layer = (ViewGroup) editor.findViewById(R.id.evl);
        assertTrue(((android.widget.ImageView) layer.getChildAt(0)).getDrawable() != null);
    }
}
