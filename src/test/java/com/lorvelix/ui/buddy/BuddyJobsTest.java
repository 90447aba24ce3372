package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.IntimacyActivity;
import com.lorvelix.ui.activity.IntimacyRankActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.MyBuddyListActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.me.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs on my buddies (E1, E2, E13, E14). */
@RunWith(RobolectricTestRunner.class)
public class BuddyJobsTest {

    /** E2: a buddy shows on the A-Z buddy list. */
    @Test
    public void buddyIsListed() throws Exception {
        Session.buddies("008613900000041", "008613900000042");
        MyBuddyListActivity list = AppRunner.start(MyBuddyListActivity.class, new Intent());
        ListView buddies = (ListView) list.findViewById(R.id.buddy_list);
        // the list fills when the buddy-list reply is stored
        for (int i = 0; i < 150 && buddies.getAdapter().getCount() == 0; i++) {
            Session.settle(100);
        }
        assertTrue(buddies.getAdapter().getCount() > 0);
    }

    /** E13: an alias set on a buddy's info card is saved. */
    @Test
    public void aliasIsSaved() throws Exception {
        String buddy = Session.buddies("008613900000043", "008613900000044");
        Intent intent = new Intent();
        intent.putExtra("jid", buddy);
        ProfileActivity profile = AppRunner.start(ProfileActivity.class, intent);
        // the alias row shows once the card has the buddy's info
        View aliasRow = profile.findViewById(R.id.alias_layout);
        for (int i = 0; i < 40 && aliasRow.getVisibility() != View.VISIBLE; i++) {
            Session.settle(100);
        }
        profile.findViewById(R.id.edit_alias_iv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editet_content)).setText("Ann");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        for (int i = 0; i < 40 && !"Ann".equals(UserInfo.queryUserInfoByJid(buddy).alias); i++) {
            Session.settle(100);
        }
        assertEquals("Ann", UserInfo.queryUserInfoByJid(buddy).alias);
    }

    /** E1: the Buddies tab counts my buddies; "my buddies" opens the A-Z list. */
    @Test
    public void buddyTabCountsAndOpensBuddies() throws Exception {
        Session.buddies("008613900000045", "008613900000046");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_buddy).performClick();
        Session.settle(300);
        ((RadioButton) main.findViewById(R.id.tab_buddy)).setChecked(true);
        TextView count = (TextView) main.findViewById(R.id.my_buddy_num);
        for (int i = 0; i < 40 && !"1".equals(count.getText().toString()); i++) {
            Session.settle(100);
        }
        assertEquals("1", count.getText().toString());
        main.findViewById(R.id.my_Buddy).performClick();
        assertEquals(MyBuddyListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** E14: the intimacy screen of a buddy loads, and its rank button opens the ranking. */
    @Test
    public void intimacyOpensRanking() throws Exception {
        String buddy = Session.buddies("008613900000047", "008613900000048");
        Intent intent = new Intent();
        intent.putExtra("jid", buddy);
        IntimacyActivity intimacy = AppRunner.start(IntimacyActivity.class, intent);
        // the loading dialog closes once the intimacy data is in
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Session.settle(100);
        }
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        intimacy.findViewById(R.id.right_tv_btn).performClick();
        assertEquals(IntimacyRankActivity.class, AppRunner.next(intimacy, 2000).getClass());
    }
}
