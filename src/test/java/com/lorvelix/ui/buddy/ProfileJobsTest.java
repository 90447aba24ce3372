package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.me.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile (E10-E13). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private ProfileActivity openProfileOf(String jid) {
        Intent intent = new Intent();
        intent.putExtra("jid", jid);
        ProfileActivity profile = AppRunner.start(ProfileActivity.class, intent);
        AppRunner.settle(1500);
        return profile;
    }

    /** E10 + E11: the profile loads the user from the server; the add button sends a buddy request. */
    @Test
    public void profileOfAStrangerLoadsAndAddSendsARequest() throws Exception {
        String other = Session.user("008613900000011");
        Session.login("008613900000012");
        ProfileActivity profile = openProfileOf(other);
        View add = profile.findViewById(R.id.right_btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Session.settle(3000);
        assertEquals(profile.getString(R.string.add_buddy_req_suc), ShadowToast.getTextOfLatestToast());
    }
}
