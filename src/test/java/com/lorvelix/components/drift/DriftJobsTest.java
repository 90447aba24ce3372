package com.lorvelix.components.drift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.drift.ui.activity.MineBottlesActivity;
import com.lorvelix.components.drift.ui.activity.VideoRecordActivity;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Drift bottles (J5–J10), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DriftJobsTest {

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
        String me = s.loginApp();
        DriftActivity drift = AppRunner.start(DriftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriftActivity.class));
        drift.findViewById(R.id.drift_main_bottle_btn).performClick();
        VideoRecordActivity recorder = (VideoRecordActivity) AppRunner.next(drift, 2000);

        recorder.findViewById(R.id.drift_record_send_btn_iv).setTag(recordedClip(me));
        recorder.findViewById(R.id.drift_record_send_btn_iv).performClick();
        AppRunner.settle(1500);
        // the throw animation
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity mine = AppRunner.next(recorder, 2000);

        assertTrue(String.valueOf(mine), mine instanceof MineBottlesActivity);
        AppRunner.settle(1000);
        ListView list = (ListView) mine.findViewById(R.id.drift_mine_bottles_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
