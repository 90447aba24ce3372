package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.SearchJidActivity;
import com.lorvelix.ui.activity.SettingBlackListActivity;
import com.lorvelix.ui.me.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding another user and acting on their profile (E3, E10-E12, F12). */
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

    /** E12 + F12: blocking from the profile's menu puts the user on my blacklist screen. */
    @Test
    public void blockFromProfileShowsOnBlacklist() throws Exception {
        String other = Session.user("008613900000013");
        Session.login("008613900000014");
        ProfileActivity profile = openProfileOf(other);
        profile.findViewById(R.id.right_btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.list_pop);
        items.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Session.settle(2000);
        assertEquals(profile.getString(R.string.add_black_list_sucess), ShadowToast.getTextOfLatestToast());

        SettingBlackListActivity blacklist = AppRunner.start(SettingBlackListActivity.class, new Intent());
        Session.settle(2000);
        ListView list = (ListView) blacklist.findViewById(R.id.list_invite_contact);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** E3: searching a user's id opens their profile. */
    @Test
    public void searchByIdOpensProfile() throws Exception {
        String other = Session.user("008613900000015");
        Session.login("008613900000016");
        SearchJidActivity search = AppRunner.start(SearchJidActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.buddy_jid_edit)).setText(other);
        search.findViewById(R.id.btn_search).performClick();
        Session.settle(2000);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("jid"));
    }
}
