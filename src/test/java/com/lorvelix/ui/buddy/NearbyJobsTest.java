package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.AddNearBuddyActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Finding people around me. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.Places.class)
public class NearbyJobsTest {

    /** The first avatar on the radar, once the search nearby is answered (null after the wait). */
    private View firstOnRadar(AddNearBuddyActivity near) {
        RelativeLayout radar = (RelativeLayout) near.findViewById(R.id.near_buddy_view);
        for (int i = 0; i < 50 && radar.getChildCount() == 0; i++) {
            Session.settle(100);
        }
        return radar.getChildAt(0);
    }

    /** A user who looked around near me shows on my radar; a tap sends them a buddy request. */
    @Test
    public void nearbyUserShowsOnRadarAndIsAsked() throws Exception {
        Session.locateAt(30.5928, 114.3055, "武汉市");
        String other = Session.user("008613900000071");
        // they look around too; their search done, the radar offers a refresh
        ActivityController<AddNearBuddyActivity> theirs = Robolectric.buildActivity(AddNearBuddyActivity.class).setup();
        View refresh = theirs.get().findViewById(R.id.btn_refresh);
        for (int i = 0; i < 80 && refresh.getVisibility() != View.VISIBLE; i++) {
            Session.settle(100);
        }
        assertEquals(View.VISIBLE, refresh.getVisibility());
        theirs.pause().stop().destroy();

        Session.locateAt(30.5930, 114.3060, "武汉市");
        Session.login("008613900000072");
        MainActivity main = BuddyJobsTest.buddiesTab(false);
        Views.tap(main.findViewById(R.id.add_buddy_face));
        AddNearBuddyActivity near = (AddNearBuddyActivity) AppRunner.next(main, 2000);
        View avatar = firstOnRadar(near);
        assertEquals(other, ((JSONObject) avatar.getTag()).getString("jid"));
        // the avatars show one after the other
        for (int i = 0; i < 30 && avatar.getVisibility() != View.VISIBLE; i++) {
            Session.settle(100);
        }
        Views.tap(avatar);
        for (int i = 0; i < 30 && avatar.getTag() != null; i++) {
            Session.settle(100);
        }
        assertNull(avatar.getTag());
    }
}
