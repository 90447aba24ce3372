package com.lorvelix.components.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvelix.AppRunner;
import com.lorvelix.components.bbs.controller.activity.BBSEntranceActivity;
import com.lorvelix.components.bbs.controller.activity.SelectOrgActivity;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.ui.activity.WelcomeActivity;
import com.lorvelix.utils.uri.UriDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The school forum jobs (J14-J27) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BBSJobsTest {

    /** J14: the forum's URI opens the entry, which sends a user without a school to SelectOrgActivity. */
    @Test
    public void entryRoutesUserWithoutOrgToSelectOrg() throws Exception {
        StorySupport s = new StorySupport();
        s.loginApp();
        EntryModel.getInstance().release();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UriDispatcher.getInstance().handle(Uri.parse("qdinner://components/bbs_guide_org"), host);
        Activity entry = AppRunner.next(host, 1000);
        assertTrue(entry instanceof BBSEntranceActivity);
        Activity next = AppRunner.next(entry, 5000);
        assertTrue(String.valueOf(next), next instanceof SelectOrgActivity);
    }
}
