package com.lorvelix.components.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ShadowPlayerView;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.components.tv.controller.activity.ReplayVideoActivity;
import com.lorvelix.components.tv.controller.activity.ShootActivity;
import com.lorvelix.components.tv.controller.activity.TVActivity;
import com.lorvelix.components.tv.controller.activity.TVListActivity;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The clips channel, the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayerView.class, instrumentedPackages = "org.wysaid.view")
public class TVJobsTest {

    @Before
    public void setUp() {
        // a clip plays for a minute
        ComponentSupport.decoder(60000);
    }

    /** Another user's clip: its file and first frame stored, then published as the app's publisher does. */
    static String publishClip(StorySupport s, String jid, String name) throws Exception {
        s.upload(name + "img");
        HttpURLConnection conn = (HttpURLConnection) new URL(s.server.baseUrl() + "files/" + name).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(("clip " + name).getBytes("UTF-8"));
        out.close();
        conn.getInputStream().close();
        return s.call(jid, "PUT", "api/tv/res/?publish", "{\"res_path\":\"" + name + "\",\"img_path\":\"" + name + "img\"}")
                .getJSONObject("info").getString("tvid");
    }

    /** Times each of the user's clips was played, newest first. */
    static String visits(StorySupport s, String jid) throws Exception {
        JSONArray list = s.call(jid, "GET", "api/tv/user/" + jid + "?reslist", null).getJSONArray("list");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            out.append(list.getJSONObject(i).getInt("visitnum")).append(i < list.length() - 1 ? "," : "");
        }
        return out.toString();
    }

    @Test
    public void channelPlaysTheNextClip() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        publishClip(s, other, "tvclip" + other + "a");
        publishClip(s, other, "tvclip" + other + "b");

        TVActivity tv = AppRunner.start(TVActivity.class, new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        AppRunner.settle(2000);
        assertEquals("1,0", visits(s, other));
        // next and report come in once a clip has played three seconds
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        Views.tap(tv.findViewById(R.id.btn_tv_next));
        AppRunner.settle(2000);
        assertEquals("1,1", visits(s, other));

        Views.tap(tv.findViewById(R.id.btn_tv_like));
        AppRunner.settle(1500);
        assertEquals("1", ((TextView) Views.onScreen(tv.findViewById(R.id.tv_count_like))).getText().toString());
    }

    /** A like answered after the user moved on leaves the next clip's count as it is. */
    @Test
    public void likeAnsweredAfterNextKeepsTheNextClipsCount() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        publishClip(s, other, "tvclip" + other + "a");
        publishClip(s, other, "tvclip" + other + "b");

        TVActivity tv = AppRunner.start(TVActivity.class, new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        AppRunner.settle(2000);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // a slow network: the server answers the like only once the user has moved on
        Field routes = StandInServer.class.getDeclaredField("components");
        routes.setAccessible(true);
        synchronized (routes.get(s.server)) {
            Views.tap(tv.findViewById(R.id.btn_tv_like));
            Views.tap(tv.findViewById(R.id.btn_tv_next));
        }
        AppRunner.settle(2000);

        assertEquals("0", ((TextView) Views.onScreen(tv.findViewById(R.id.tv_count_like))).getText().toString());
    }

    /** Reporting the clip playing sends the report with the clip's id and plays the next clip. */
    @Test
    public void reportedClipIsSentAndNextPlays() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        publishClip(s, other, "tvclip" + other + "a");
        String newest = publishClip(s, other, "tvclip" + other + "b");

        TVActivity tv = AppRunner.start(TVActivity.class, new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        AppRunner.settle(2000);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Views.tap(tv.findViewById(R.id.btn_tv_report));
        ComponentSupport.pickInDialog(0);
        AppRunner.settle(2000);

        assertEquals("1,1", visits(s, other));
        Field field = StandInServer.class.getDeclaredField("reports");
        field.setAccessible(true);
        List<?> reports = (List<?>) field.get(s.server);
        assertTrue(String.valueOf(reports), String.valueOf(reports.get(reports.size() - 1)).contains(newest));
    }

    @Test
    public void ownClipsListedAndOneDeleted() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        publishClip(s, me, "tvclip" + me + "a");
        publishClip(s, me, "tvclip" + me + "b");

        TVListActivity list = AppRunner.start(TVListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVListActivity.class).putExtra("jid", me));
        AppRunner.settle(1500);
        GridView grid = (GridView) list.findViewById(R.id.gv);
        assertEquals(2, grid.getAdapter().getCount());
        // each clip shows its first frame, loaded from the server
        ImageView frame = Views.onScreen((ImageView) grid.getChildAt(1).findViewById(R.id.iv_img));
        assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());

        Views.tapRow(grid, 0);
        Activity replay = AppRunner.next(list, 2000);
        assertTrue(String.valueOf(replay), replay instanceof ReplayVideoActivity);
        Views.tap(replay.findViewById(R.id.btn_delete));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppRunner.settle(1500);

        assertEquals("0", visits(s, me));
    }

    /** A clip shot from the channel is published, and the channel plays it first on return. */
    @Test
    public void shotClipIsPublishedAndPlayedFirst() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        ActivityController<TVActivity> channel = Robolectric.buildActivity(TVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVActivity.class)).setup();
        TVActivity tv = channel.get();
        AppRunner.settle(1000);
        Views.tap(tv.findViewById(R.id.btn_tv_shoot));
        ShadowActivity.IntentForResult request = shadowOf(tv).getNextStartedActivityForResult();
        channel.pause();
        ShootActivity shoot = AppRunner.start(ShootActivity.class, request.intent);

        // the device: the preview surface comes up; what the camera records lands at the recorder's output
        SurfaceView surface = (SurfaceView) shoot.findViewById(R.id.tv_shoot_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Views.tap(shoot.findViewById(R.id.tv_shoot_record_btn));
        Field field = ShootActivity.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        String path = shadowOf((MediaRecorder) field.get(shoot)).getOutputPath();
        FileOutputStream out = new FileOutputStream(path);
        out.write("clip".getBytes("UTF-8"));
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Views.tap(shoot.findViewById(R.id.tv_shoot_record_btn));
        for (int i = 0; i < 30 && !shoot.isFinishing(); i++) {
            AppRunner.settle(100);
        }

        shadowOf(tv).receiveResult(request.intent, shadowOf(shoot).getResultCode(), shadowOf(shoot).getResultIntent());
        channel.resume();
        AppRunner.settle(500);
        assertEquals(1, s.call(other, "GET", "api/tv/user/" + me + "?reslist", null).getJSONArray("list").length());
        ShadowPlayerView player = Shadow.extract(Views.onScreen(tv.findViewById(R.id.playerView)));
        assertEquals(DataSource.toDataSource(tv, Uri.parse(path)), shadowOf(player.getPlayer()).getDataSource());
        // the words of an empty channel ("暂无节目") leave with it
        assertTrue(!tv.findViewById(R.id.tv_loading_tips).isShown());
    }

    /** A take that the recorder left without a frame is not published; the app says it was too short. */
    @Test
    public void takeWithoutAFrameIsNotPublished() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        ShootActivity shoot = AppRunner.start(ShootActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShootActivity.class));
        SurfaceView surface = (SurfaceView) shoot.findViewById(R.id.tv_shoot_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Views.tap(shoot.findViewById(R.id.tv_shoot_record_btn));
        // two seconds of a take that holds no picture
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Views.tap(shoot.findViewById(R.id.tv_shoot_record_btn));
        AppRunner.settle(1000);

        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.call(me, "GET", "api/tv/user/" + me + "?reslist", null).getJSONArray("list").length());
    }
}
