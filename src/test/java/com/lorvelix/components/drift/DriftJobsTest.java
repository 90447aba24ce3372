package com.lorvelix.components.drift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.ui.ugc.UgcJobsTest;
import com.lorvelix.components.common.ShadowPlayerView;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.ui.activity.DriftVideoPlayerActivity;
import com.lorvelix.components.drift.ui.activity.MineBottlesActivity;
import com.lorvelix.components.drift.ui.activity.ReplyChatActivity;
import com.lorvelix.components.drift.ui.activity.VideoRecordActivity;
import com.lorvelix.components.drift.ui.adapter.DiftMsgAdapter;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import qd.protocol.messages.qd_message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drift bottles, the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayerView.class, instrumentedPackages = "org.wysaid.view")
public class DriftJobsTest {

    @Before
    public void setUp() throws Exception {
        ComponentSupport.decoder(60000);
    }


    /** A clip as the recorder leaves it (the camera needs a device): its file and first frame, saved by VideoEngine. */
    static VideoModel recordedClip(String jid) throws Exception {
        File clip = new File(VideoEngine.createMediaFileName(jid, "_mp4"));
        FileOutputStream out = new FileOutputStream(clip);
        out.write(("clip of " + jid).getBytes("UTF-8"));
        out.close();
        String thumb = VideoEngine.saveBitmap(jid, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return VideoEngine.saveDriftMediaFiles(jid, clip.getPath(), thumb, "" + clip.length(), "5");
    }

    @Test
    public void bottleThrownFromRecorderShowsInMyBottles() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        // the place the device's location names
        LocationEngine.getInstance().city = "杭州";
        DriftActivity drift = AppRunner.start(DriftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriftActivity.class));
        Views.tap(drift.findViewById(R.id.drift_main_bottle_btn));
        VideoRecordActivity recorder = (VideoRecordActivity) AppRunner.next(drift, 2000);

        recorder.findViewById(R.id.drift_record_send_btn_iv).setTag(recordedClip(me));
        Views.tap(recorder.findViewById(R.id.drift_record_send_btn_iv));
        // the throw animation, once the bottle is sent
        for (int i = 0; i < 100 && !recorder.isFinishing(); i++) {
            UgcJobsTest.run(100);
        }
        Activity mine = AppRunner.next(recorder, 2000);

        assertTrue(String.valueOf(mine), mine instanceof MineBottlesActivity);
        AppRunner.settle(1000);
        ListView list = (ListView) mine.findViewById(R.id.drift_mine_bottles_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the bottle has drifted no further than where it was thrown
        TextView drifted = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.drift_mine_bottle_expire_time_tv);
        assertTrue(drifted.getText().toString(), Views.onScreen(drifted).getText().toString().endsWith("当前飘至：杭州"));
    }

    /** Another user's bottle, thrown as the app's publisher throws one; returns its id. */
    static String throwBottle(StorySupport s, String jid) throws Exception {
        String md5 = "md5" + jid;
        return s.call(jid, "PUT", "api/adrift/box/" + md5 + "?publish",
                "{\"icon_md5\":\"" + md5 + "\",\"size\":\"10\",\"seconds\":\"5\",\"city\":\"c\",\"lng\":\"0\",\"lat\":\"0\"}")
                .getJSONObject("info").getString("boxid");
    }

    static DriftActivity openDrift() {
        return AppRunner.start(DriftActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriftActivity.class));
    }

    /**
     * Taps "pick up a bottle", waits out the found-bottle animation, taps the bottle and waits out
     * the opening; returns the player the bottle opened in.
     */
    static Activity pickUpAndOpen(DriftActivity drift) throws Exception {
        Views.tap(drift.findViewById(R.id.btn_get_bottle));
        // once the bottle has come, the stars twinkle 1.8 s, then the bottle flies in
        for (int i = 0; i < 100 && drift.findViewById(R.id.drift_bottel_default_bg_iv) == null; i++) {
            UgcJobsTest.run(100);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the found bottle shows on its card
        Views.onScreen(drift.findViewById(R.id.drift_bottel_default_bg_iv));
        Views.tap(drift.findViewById(R.id.layout_bottle_result));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return AppRunner.next(drift, 2000);
    }

    @Test
    public void pickedUpBottleOpensAndIsListed() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        throwBottle(s, s.register(StorySupport.newMobile()));
        DriftActivity drift = openDrift();
        AppRunner.settle(1500);

        Activity player = pickUpAndOpen(drift);

        assertTrue(String.valueOf(player), player instanceof DriftVideoPlayerActivity);
        Views.onScreen(player.findViewById(R.id.playerView));
        ListView bottles = (ListView) drift.findViewById(R.id.lv_bottle);
        assertEquals(1, bottles.getAdapter().getCount() - bottles.getFooterViewsCount());
        Views.onScreen(bottles.getChildAt(0));
    }

    /** Picking from an empty sea shows the empty card, whichever of its five faces and hints comes up. */
    @Test
    public void emptySeaShowsTheEmptyCard() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        // the bottles that other users threw are picked up already
        while (s.call(me, "GET", "api/adrift/box/?gender=0&lng=0&lat=0", null).getJSONObject("box").getInt("empty_hint") == 0) {
            AppRunner.settle(0);
        }
        DriftActivity drift = openDrift();
        AppRunner.settle(1500);
        List<String> hints = Arrays.asList(drift.getResources().getStringArray(R.array.empty_card_hint_list));

        for (int i = 0; i < 12; i++) {
            Views.tap(drift.findViewById(R.id.btn_get_bottle));
            // once the sea's answer has come, the stars twinkle 1.8 s, then the card shows
            TextView hint = null;
            for (int j = 0; j < 100 && (hint == null || !hint.isShown()); j++) {
                UgcJobsTest.run(100);
                hint = (TextView) drift.findViewById(R.id.drift_home_bottle_none_card_hint);
            }
            assertTrue(hints.contains(Views.onScreen(hint).getText().toString()));
            // the card gives way to the button again
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void watchedBottleIsLiked() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String owner = s.register(StorySupport.newMobile());
        throwBottle(s, owner);
        DriftActivity drift = openDrift();
        AppRunner.settle(1500);
        Activity player = pickUpAndOpen(drift);

        Views.tap(player.findViewById(R.id.btn_drift_prise));
        AppRunner.settle(1000);

        assertEquals("1", ((TextView) Views.onScreen(player.findViewById(R.id.btn_drift_prise))).getText().toString());
        assertEquals("1", s.call(owner, "GET", "api/adrift/box/?list", null).getJSONArray("list").getJSONObject(0).getString("goodnum"));

        // the report sheet's report button reports the bottle and closes the player
        Views.tap(player.findViewById(R.id.btn_report_bottle));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_top));
        AppRunner.settle(1000);
        assertEquals("1", s.call(owner, "GET", "api/adrift/box/?list", null).getJSONArray("list").getJSONObject(0).getString("reportednum"));
        assertTrue(player.isFinishing());
    }

    /**
     * In the reply chat, the report sheet reports the bottle's owner and, confirmed, blocks them; back on
     * the drift screen the bottle has left the list, which draws.
     */
    @Test
    public void blockedOwnersBottleLeavesTheList() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        String owner = s.register(StorySupport.newMobile());
        throwBottle(s, owner);
        DriftActivity drift = openDrift();
        AppRunner.settle(1500);
        Activity player = pickUpAndOpen(drift);
        ShadowActivity.IntentForResult played = shadowOf(drift).getNextStartedActivityForResult();
        Views.tap(player.findViewById(R.id.btn_drift_reply));
        Activity reply = AppRunner.next(player, 2000);
        // the player closes as the reply opens: the drift screen turns to its replies tab
        shadowOf(drift).receiveResult(played.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        ((EditText) Views.onScreen(reply.findViewById(R.id.input_edit))).setText("hello");
        Views.tap(reply.findViewById(R.id.image_btn));
        AppRunner.settle(1500);

        Views.tap(reply.findViewById(R.id.right_btn));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_top));
        AppRunner.settle(1000);
        Views.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.alert_content));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        for (int i = 0; i < 30 && !reply.isFinishing(); i++) {
            AppRunner.settle(100);
        }
        assertTrue(reply.isFinishing());
        // the owner's next bottle does not reach the user
        throwBottle(s, owner);
        for (JSONObject box = null; box == null || box.getInt("empty_hint") == 0; ) {
            box = s.call(me, "GET", "api/adrift/box/?gender=0&lng=0&lat=0", null).getJSONObject("box");
            assertTrue(box.getInt("empty_hint") == 1 || !owner.equals(box.getJSONObject("boxinfo").getString("jid")));
        }

        Views.tap(drift.findViewById(R.id.iv_tab_home));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRunner.screenshot(drift);
        ListView bottles = (ListView) drift.findViewById(R.id.lv_bottle);
        assertEquals(0, bottles.getAdapter().getCount() - bottles.getFooterViewsCount());
    }

    @Test
    public void watchedBottleIsRepliedToByText() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String owner = s.register(StorySupport.newMobile());
        throwBottle(s, owner);
        DriftActivity drift = openDrift();
        AppRunner.settle(1500);
        Activity player = pickUpAndOpen(drift);

        Views.tap(player.findViewById(R.id.btn_drift_reply));
        Activity reply = AppRunner.next(player, 2000);
        assertTrue(String.valueOf(reply), reply instanceof ReplyChatActivity);
        ((EditText) Views.onScreen(reply.findViewById(R.id.input_edit))).setText("nice bottle");
        Views.tap(reply.findViewById(R.id.image_btn));
        AppRunner.settle(1500);

        List<DriftMessage> stored = DriftMsgDAO.queryMsgList("md5" + owner, owner, 0, 20);
        assertEquals("nice bottle", stored.get(0).content);
        Views.onScreen(Views.withText(reply.findViewById(R.id.msg_list), "nice bottle"));

        // the drift screen's replies tab lists the talk
        DriftActivity replies = openDrift();
        Views.tap(replies.findViewById(R.id.iv_tab_reply));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRunner.settle(1000);
        ListView talks = (ListView) replies.findViewById(R.id.drift_msg_listview);
        // the talks are read from the database off the main thread
        for (int i = 0; i < 100 && talks.getAdapter().getCount() == 0; i++) {
            AppRunner.settle(100);
        }
        assertEquals(1, talks.getAdapter().getCount());
        // the pager slides over to the tab as its frames are drawn
        AppRunner.screenshot(replies);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRunner.screenshot(replies);
        Views.onScreen(talks.getChildAt(0));

        // the answered bottle's display time ends on the home list, which is drawn without it
        ListView bottles = (ListView) drift.findViewById(R.id.lv_bottle);
        for (int i = 0; i < 300 && bottles.getAdapter().getCount() > bottles.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppRunner.settle(100);
        }
        assertEquals(bottles.getFooterViewsCount(), bottles.getAdapter().getCount());
        AppRunner.screenshot(drift);
    }

    @Test
    public void myBottleIsDeletedFromMyBottles() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        throwBottle(s, me);
        DriftActivity drift = openDrift();
        Views.tap(drift.findViewById(R.id.drift_main_mine_btn));
        Activity mine = AppRunner.next(drift, 2000);
        AppRunner.settle(1500);
        ListView list = (ListView) mine.findViewById(R.id.drift_mine_bottles_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

        Views.onScreen(list.getChildAt(list.getHeaderViewsCount())).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        Views.tapRow(menu, 0);
        AppRunner.settle(1000);

        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertNull(MineBottleDAO.queryByMd5("md5" + me));
    }

    /** A video reply carries its first frame whole, as the owner's app saves it for the talk. */
    @Test
    public void videoReplyCarriesItsWholeThumbnail() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        DriftBottle bottle = new DriftBottle();
        bottle.jid = s.register(StorySupport.newMobile());
        bottle.md5 = "md5" + bottle.jid;
        DriftMessage reply = DriftMsgEngine.getInstance().createMessage(recordedClip(me), bottle);
        reply.msg_type = 4;

        DriftMsgEngine.getInstance().sendReplyMsg(reply, null);
        AppRunner.settle(1000);

        // the owner's drift inbox
        List<qd_message> inbox = new GetMessagesResp(s.session(bottle.jid, new GetMessagesReq(0, 20, "20000001"))).qdmsgs;

        assertArrayEquals(Files.readAllBytes(new File(reply.msg_thumb_filename).toPath()), inbox.get(0).message_body.toByteArray());
    }

    /** A picture that cannot be written, its folder gone, is reported unsaved. */
    @Test
    public void bitmapIntoAMissingFolderIsNotSaved() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/thumb.jpg");
        assertFalse(DriftUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), missing.getPath(),
                Bitmap.CompressFormat.JPEG, 80));
    }

    /** A talk of two messages a moment apart, read back newest first, shows one time above them and none between. */
    @Test
    public void talkOfTwoCloseMessagesHasOneTimeTip() {
        DriftMessage first = new DriftMessage();
        first._time = 1700000000;
        DriftMessage second = new DriftMessage();
        second._time = 1700000010;
        DiftMsgAdapter adapter = new DiftMsgAdapter(RuntimeEnvironment.getApplication());

        adapter.addHistoryMsgList(new ArrayList<DriftMessage>(Arrays.asList(second, first)), true);

        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(1) == first && adapter.getItem(2) == second);
    }
}
