package com.lorvelix.ui.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.activity.StoryChannelActivity;
import com.lorvelix.components.chance.ui.activity.SendPictureActivity;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.fragment.UGCPasterListFragment;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.activity.UGCDraftActivity;
import com.lorvelix.ui.activity.UGCEditActivity;
import com.lorvelix.ui.fragment.UGCSelectFragment;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.AppRunner;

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

/** The editor and sender jobs against the stand-in server. */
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

    /**
     * Runs the app for a while: frames, main-thread tasks and replies from the server. The clock
     * moves by the whole time, however slow the machine, and the server has at least as long.
     */
    public static void run(long millis) {
        for (long step = 0; step < millis; step += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A picture file, as the camera or the album hands one to the editor. */
    public static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** A finger's tap on a view that listens to touches, when a user can see it. */
    static void tap(View v) {
        Views.onScreen(v);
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

    /** The editor's send arrow, a row of the sender picker ticked, send: what is sent goes up. */
    public static void send(UGCEditActivity editor, int row) {
        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        Views.tap(picker.findViewById(row));
        run(300);
        Views.tap(picker.findViewById(R.id.select_btn_send));
        run(3000);
    }

    public static UGCEditActivity edit(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), UGCEditActivity.class);
        UGCEditActivity editor = Robolectric.buildActivity(UGCEditActivity.class, intent).setup().get();
        run(300);
        Views.onScreen(editor.findViewById(R.id.gl_image_view));
        return editor;
    }

    /**
     * The story row's channel button lists the channels to post into and its back closes
     * the list; a picture sent from the editor to the story goes up and is in the user's list.
     */
    @Test
    public void pictureSentToTheStoryIsInTheUsersList() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String channelId = "ch" + System.nanoTime();
        s.publish(other, "c901", channelId);
        s.call(other, "PUT", "api/story/channel", "{\"channel_id\":\"" + channelId + "\",\"title\":\"Sea " + channelId + "\"}");
        String jid = s.loginApp();
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()));

        tap(editor.findViewById(R.id.camera_btn_send_top));
        View picker = picker(editor).getView();
        Views.tap(picker.findViewById(R.id.story_contioner));
        Views.tap(picker.findViewById(R.id.btn_add_channel));
        run(1000);
        android.app.Dialog channels = ShadowDialog.getLatestDialog();
        Views.onScreen(Views.withText(channels.getWindow().getDecorView(), "Sea " + channelId));
        Views.tap(channels.findViewById(R.id.btn_back));
        assertFalse(channels.isShowing());
        Views.tap(picker.findViewById(R.id.select_btn_send));
        run(3000);

        JSONArray list = s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list");
        assertEquals(1, list.length());
    }

    /** The keep button saves the edited picture to the gallery folder and tells the gallery. */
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
     * The channel's camera button leads to the editor with the channel set; a picture sent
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

        Views.tap(page.findViewById(R.id.channel_take_btn));
        Intent camera = shadowOf(page).getNextStartedActivity();
        if (UGCDraftActivity.class.getName().equals(camera.getComponent().getClassName())) {
            camera = camera.getParcelableExtra("ugc_intent");
        }
        Intent pending = camera.getParcelableExtra("pedding_intent");
        UGCEditActivity editor = edit(pending.putExtra("path", picture()).putExtra("data_type", (byte) 0));
        send(editor, R.id.story_contioner);

        JSONArray list = s.call(other, "GET", "api/story/channel/" + channelId, null).getJSONArray("list");
        assertEquals(2, list.length());
    }

    /** A picture picked from the camera's album and previewed goes on to the editor. */
    @Test
    public void albumPictureGoesToTheEditor() throws Exception {
        new StorySupport().loginApp();
        String path = picture();
        Gallery.show(path);
        // the camera as a chat's camera button opens it (the main screen's shows filters instead)
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UGCEditActivity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UGCCameraActivity.class)
                .putExtra("mode", 5).putExtra("jt", false).putExtra("pedding_intent", edit);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, open).setup().get();
        run(300);
        Views.onScreen(camera.findViewById(R.id.camera_take_btn_front));

        Views.tap(camera.findViewById(R.id.camera_albums_frame));
        Intent pick = shadowOf(camera).getNextStartedActivity();
        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, pick).setup().get();
        run(1000);
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        Views.tapRow(grid, 0);
        Views.tap(album.getSupportFragmentManager().findFragmentById(R.id.quality_frag).getView().findViewById(R.id.btn_send));
        shadowOf(camera).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        run(300);

        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(UGCEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("path"));
    }

    /** A chance chat's picture, picked in the camera's album, goes back with the time limit chosen. */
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
        Views.tap(camera.findViewById(R.id.camera_albums_frame));
        Intent pick = shadowOf(camera).getNextStartedActivity();
        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, pick).setup().get();
        run(1000);
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        Views.tapRow(grid, 0);
        shadowOf(camera).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        run(300);

        SendPictureActivity send = Robolectric.buildActivity(SendPictureActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        run(500);
        Views.tap(send.findViewById(R.id.tv_time));
        run(300);
        ViewGroup times = (ViewGroup) ((ViewGroup) send.findViewById(R.id.scroll_view_time)).getChildAt(0);
        Views.tap(times.getChildAt(2));
        Views.tap(send.findViewById(R.id.btn_send));
        run(1000);

        Intent result = shadowOf(send).getResultIntent();
        assertEquals(3, result.getIntExtra(SendPictureActivity.LIMIT, 0));
        assertTrue(new File(result.getStringExtra(SendPictureActivity.EXTRA_PATH)).length() > 0);
    }

    /** Taps the main screen's camera button; returns what it opens. */
    static Intent cameraButton(MainActivity main) {
        Views.tap(main.findViewById(R.id.right_btn));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A picture left unsent in the editor stays a draft; the main screen's camera button then
     * opens the drafts, the draft opens in the editor, and once sent it leaves the drafts. The
     * camera hands the editor its file as the camera's capture message does (no camera frame here).
     */
    @Test
    public void pictureLeftInTheEditorIsADraftUntilSent() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        run(500);
        Intent camera = cameraButton(main);
        assertEquals(UGCCameraActivity.class.getName(), camera.getComponent().getClassName());
        String path = picture();
        UGCEditActivity left = edit(((Intent) camera.getParcelableExtra("pedding_intent")).putExtra("path", path).putExtra("data_type", (byte) 0));
        tap(left.findViewById(R.id.action_btn_back));
        assertTrue(left.isFinishing());

        Intent open = cameraButton(main);
        assertEquals(UGCDraftActivity.class.getName(), open.getComponent().getClassName());
        UGCDraftActivity drafts = Robolectric.buildActivity(UGCDraftActivity.class, open).setup().get();
        run(500);
        GridView grid = (GridView) drafts.findViewById(R.id.gv);
        Views.tapRow(grid, 1);
        UGCEditActivity editor = edit(shadowOf(drafts).getNextStartedActivity());
        assertEquals(path, editor.getIntent().getStringExtra("path"));
        send(editor, R.id.story_contioner);

        assertEquals(1, s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list").length());
        assertEquals(UGCCameraActivity.class.getName(), cameraButton(main).getComponent().getClassName());
    }

    /**
     * The main screen's camera shows the filter categories the back office published in its
     * filter menu, and its face effects: a beauty preset tapped is the one marked. A face effect
     * (image sequences, one element listing no image) downloaded and picked is marked; the menu's
     * close takes it off. An effect whose archive arrives cut short shows its download mark again.
     */
    @Test
    public void cameraShowsFiltersAndFaceEffects() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        String name = "Cat" + System.nanoTime();
        s.upload(name);
        String icon = s.server.baseUrl() + "files/" + name;
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
        out.putNextEntry(new java.util.zip.ZipEntry("config.json"));
        out.write(("{\"func\":\"imageSequence\",\"element\":[{\"images\":[\"a.jpg\"],\"displayMode\":\"fullscreen\"},"
                + "{\"images\":[],\"displayMode\":\"fittop\"}]}").getBytes("UTF-8"));
        out.putNextEntry(new java.util.zip.ZipEntry("a.jpg"));
        out.write(new java.net.URL(icon).openStream().readAllBytes());
        out.close();
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(icon + ".zip").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(zip.toByteArray());
        put.getResponseCode();
        // an archive cut off halfway through its only entry
        byte[] picture = new byte[4096];
        new java.util.Random(1).nextBytes(picture);
        zip = new java.io.ByteArrayOutputStream();
        out = new java.util.zip.ZipOutputStream(zip);
        out.putNextEntry(new java.util.zip.ZipEntry("a.jpg"));
        out.write(picture);
        out.close();
        put = (java.net.HttpURLConnection) new java.net.URL(icon + "-cut.zip").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(java.util.Arrays.copyOf(zip.toByteArray(), 2048));
        put.getResponseCode();
        s.call(jid, "PUT", "api/app/v2/resource?filter", "{\"category_id\":7,\"ver\":1,\"name\":\"" + name
                + "\",\"res_list\":[{\"id\":70,\"name\":\"f70\",\"desc\":\"Fine\",\"icon\":\"" + icon + "\",\"res\":\"" + icon + "\"},"
                + "{\"id\":71,\"name\":\"f71\",\"desc\":\"Seq\",\"icon\":\"" + icon + "\",\"res\":\"" + icon + ".zip\"},"
                + "{\"id\":72,\"name\":\"f72\",\"desc\":\"Cut\",\"icon\":\"" + icon + "\",\"res\":\"" + icon + "-cut.zip\"}]}");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        run(500);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, cameraButton(main)).setup().get();
        run(1000);

        Views.touch(camera.findViewById(R.id.camera_btn_filter));
        run(1000);
        View menu = (View) camera.findViewById(R.id.vp_filter).getParent();
        Views.onScreen(Views.withText(camera.findViewById(R.id.type_rv), name));
        ViewGroup page = (ViewGroup) ((ViewGroup) camera.findViewById(R.id.vp_filter)).getChildAt(0);
        Views.onScreen((android.widget.ImageView) page.getChildAt(0).findViewById(R.id.iv_icon));
        // the face effect downloads at a tap and is picked at the next
        Views.tapRow((GridView) page, 1);
        run(2000);
        Views.tapRow((GridView) page, 1);
        run(300);
        assertTrue(Views.shownRow((GridView) page, 1).getBackground() != null);
        // the cut archive downloads at a tap and fails to unpack: its download mark shows again
        Views.tapRow((GridView) page, 2);
        run(2000);
        Views.onScreen(Views.shownRow((GridView) page, 2).findViewById(R.id.iv_download));
        // and again in the next camera's menu
        UGCCameraActivity next = Robolectric.buildActivity(UGCCameraActivity.class, cameraButton(main)).setup().get();
        run(1000);
        Views.touch(next.findViewById(R.id.camera_btn_filter));
        run(1000);
        ViewGroup nextPage = (ViewGroup) ((ViewGroup) next.findViewById(R.id.vp_filter)).getChildAt(0);
        Views.onScreen(Views.shownRow((GridView) nextPage, 2).findViewById(R.id.iv_download));
        Views.tap(menu.findViewById(R.id.btn_close));
        // the menu fades out and goes as the camera's frames are drawn
        for (int i = 0; i < 40 && menu.isShown(); i++) {
            run(50);
        }

        Views.touch(camera.findViewById(R.id.camera_btn_beauty));
        run(500);
        Views.touch(Views.withText(camera.findViewById(R.id.fg_contioner), "美颜"));
        run(500);
        Views.touch(Views.withText(camera.findViewById(R.id.rv), "自然"));
        run(300);
        View preset = (View) Views.onScreen(Views.withText(camera.findViewById(R.id.rv), "自然")).getParent().getParent();
        assertTrue(preset.findViewById(R.id.view_frame).getBackground() != null);
        View before = (View) Views.withText(camera.findViewById(R.id.rv), "轻微").getParent().getParent();
        assertTrue(before.findViewById(R.id.view_frame).getBackground() == null);
    }

    /** The filter menu's close tapped twice while it slides away closes it once; the camera stays. */
    @Test
    public void filterMenuClosedWithADoubleTap() throws Exception {
        new StorySupport().loginApp();
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        run(500);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, cameraButton(main)).setup().get();
        run(1000);
        Views.touch(camera.findViewById(R.id.camera_btn_filter));
        run(1000);
        View close = camera.findViewById(R.id.btn_close);
        Views.tap(close);
        Views.tap(close);
        View menu = (View) camera.findViewById(R.id.vp_filter).getParent();
        for (int i = 0; i < 40 && menu.isShown(); i++) {
            run(50);
        }
        Views.onScreen(camera.findViewById(R.id.camera_btn_filter));
    }

    /** A picture given no time limit in the editor goes to the story without ticking it. */
    @Test
    public void pictureWithoutTimeLimitGoesToTheStory() throws Exception {
        StorySupport s = new StorySupport();
        String jid = s.loginApp();
        UGCEditActivity editor = edit(new Intent().putExtra("path", picture()).putExtra("select_story", true));

        // a filter picked in the filter list is the one marked
        Views.touch(editor.findViewById(R.id.camera_btn_filter));
        run(500);
        android.support.v7.widget.RecyclerView filters = (android.support.v7.widget.RecyclerView) editor.findViewById(R.id.rv);
        TextView filterName = (TextView) Views.onScreen(filters.getChildAt(1)).findViewById(R.id.tv_name);
        String picked = filterName.getText().toString();
        Views.touch(filterName);
        run(300);
        View filter = (View) Views.onScreen(Views.withText(filters, picked)).getParent().getParent();
        assertTrue(filter.findViewById(R.id.view_frame).getBackground() != null);
        Views.tap(Views.withText((View) filters.getParent(), "关闭"));
        run(500);

        tap(editor.findViewById(R.id.camera_btn_time_limit));
        android.app.Dialog times = ShadowDialog.getLatestDialog();
        // the first choice: no limit
        ((AdapterView<?>) times.findViewById(R.id.gallery)).setSelection(0);
        run(300);
        Views.tap(times.findViewById(R.id.back_btn));
        tap(editor.findViewById(R.id.camera_btn_send_top));
        Views.tap(picker(editor).getView().findViewById(R.id.select_btn_send));
        run(3000);

        assertEquals(1, s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list").length());
    }

    /**
     * A stroke drawn in doodle mode can be undone; a sticker the back office published goes on
     * the picture; the picture sent to the story carries the red stroke drawn across it.
     */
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
        View picture = Views.onScreen(editor.findViewById(R.id.iv_src));
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 400, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 460, 780, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 460, 780, 0));
        run(300);
        Views.onScreen(editor.findViewById(R.id.action_btn_undo));

        tap(editor.findViewById(R.id.action_btn_map));
        run(1000);
        UGCPasterListFragment stickers = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof UGCPasterListFragment) {
                stickers = (UGCPasterListFragment) f;
            }
        }
        GridView grid = (GridView) stickers.getView().findViewById(R.id.gv);
        grid.setSelection(grid.getCount() - 1);
        run(300);
        grid.performItemClick(Views.onScreen(grid.getChildAt(grid.getCount() - 1 - grid.getFirstVisiblePosition())), grid.getCount() - 1, 0);
        run(1000);
        com.lorvelix.ui.view.EditViewLayout layer = (com.lorvelix.ui.view.EditViewLayout) Views.onScreen(editor.findViewById(R.id.evl));
        View sticker = layer.getChildAt(0);
        assertTrue(((android.widget.ImageView) sticker).getDrawable() != null);
        // the layer draws the sticker through its own matrix (Views sees only its box in the corner):
        // it shows on the picture, clear of the bars over its edges
        android.graphics.RectF drawn = new android.graphics.RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        layer.getCurrentMatrix(sticker).mapRect(drawn);
        assertTrue(drawn.top >= editor.findViewById(R.id.action_bar).getBottom()
                && drawn.bottom <= editor.findViewById(R.id.ll_bottom_contioner).getTop());

        send(editor, R.id.story_contioner);
        String res = s.call(jid, "GET", "api/story/user/" + jid + "?list", null).getJSONArray("list").getJSONObject(0).getString("res");
        java.awt.image.BufferedImage sent = javax.imageio.ImageIO.read(new java.net.URL(s.server.baseUrl() + "files/" + res));
        int red = 0;
        for (int x = 0; x < sent.getWidth(); x++) {
            for (int y = 0; y < sent.getHeight(); y++) {
                red += new java.awt.Color(sent.getRGB(x, y)).getRed() > 40 ? 1 : 0;
            }
        }
        assertTrue(red > 0);
    }
}
