package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.network.http.data.req.UserProperty;
import com.lorvelix.network.http.data.result.UserPropertyResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.IntimacyActivity;
import com.lorvelix.ui.activity.IntimacyRankActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.MyBuddyListActivity;
import com.lorvelix.ui.activity.MyGroupListActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs on my buddies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuddyJobsTest {

    /** The Buddies tab of Main, on its "find people" side or on its "buddies" side. */
    static MainActivity buddiesTab(boolean buddiesSide) {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        // the tab bar's entry and the tab's own "buddies" switch have the same id
        Views.tap(((View) main.findViewById(R.id.tab_me).getParent()).findViewById(R.id.tab_buddy));
        Session.settle(300);
        if (buddiesSide) {
            Views.tap(main.findViewById(R.id.tabpager).findViewById(R.id.tab_buddy));
            Session.settle(300);
        }
        return main;
    }

    /** "my buddies" on the Buddies tab opens the A-Z list, where a buddy shows. */
    @Test
    public void buddyIsListed() throws Exception {
        Session.buddies("008613900000041", "008613900000042");
        MainActivity main = buddiesTab(true);
        // the device holds no buddy yet: the list fills from its own load of the server's
        UserInfo.resetIsBuddy();
        Views.tap(main.findViewById(R.id.my_Buddy));
        Activity list = AppRunner.next(main, 2000);
        assertEquals(MyBuddyListActivity.class, list.getClass());
        ListView buddies = (ListView) list.findViewById(R.id.buddy_list);
        // the list fills when the buddy-list reply is stored
        for (int i = 0; i < 150 && buddies.getAdapter().getCount() == 0; i++) {
            Session.settle(100);
        }
        assertTrue(buddies.getAdapter().getCount() > 0);
        Views.onScreen(buddies.getChildAt(buddies.getChildCount() - 1));
    }

    /** An alias set on a buddy's info card is saved; a group with them and a contact in common opens. */
    @Test
    public void aliasIsSavedAndAGroupWithThemOpens() throws Exception {
        String buddy = Session.buddies("008613900000043", "008613900000044");
        // a third user, a buddy of both: a contact in common
        Session.buddies("008613900000049", "008613900000043");
        Session.buddies("008613900000049", "008613900000044");
        Intent intent = new Intent();
        intent.putExtra("jid", buddy);
        ProfileActivity profile = AppRunner.start(ProfileActivity.class, intent);
        // the alias row shows once the card has the buddy's info
        View aliasRow = profile.findViewById(R.id.alias_layout);
        for (int i = 0; i < 40 && aliasRow.getVisibility() != View.VISIBLE; i++) {
            Session.settle(100);
        }
        ProfileJobsTest.turnsToCard(profile);
        AppRunner.screenshot(profile);
        Views.tap(profile.findViewById(R.id.edit_alias_iv));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editet_content)).setText("Ann");
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        for (int i = 0; i < 40 && !"Ann".equals(UserInfo.queryUserInfoByJid(buddy).alias); i++) {
            Session.settle(100);
        }
        assertEquals("Ann", UserInfo.queryUserInfoByJid(buddy).alias);
        // the card shows the contact in common and opens a group of the two of them and me
        Views.tap(profile.findViewById(R.id.profile_group_chat));
        Activity group = AppRunner.next(profile, 3000);
        assertEquals(GroupMsgActivity.class, group.getClass());
        Views.onScreen(Views.withText(group.findViewById(R.id.title_bar), "3"));
    }

    /** On my own card the add entry, tapped by its word, takes a label, which then shows on the card. */
    @Test
    public void labelAddedOnMyCardShows() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("jid", Session.login("008613900000040"));
        ProfileActivity profile = AppRunner.start(ProfileActivity.class, intent);
        ProfileJobsTest.turnsToCard(profile);
        AppRunner.screenshot(profile);
        View labels = profile.findViewById(R.id.tag_view);
        Views.tap((View) Views.withText(labels, profile.getString(R.string.send_ugc_add_new_tag)).getParent());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editet_content)).setText("Hiking");
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        for (int i = 0; i < 100 && Views.withText(labels, "Hiking") == null; i++) {
            Session.settle(100);
        }
        Views.onScreen(Views.withText(labels, "Hiking"));
    }

    /** The Buddies tab counts my buddies and lists a buddy's status; "my groups" opens the list of my groups. */
    @Test
    public void buddyTabCountsAndOpensGroups() throws Exception {
        String buddy = Session.buddies("008613900000045", "008613900000046");
        Session.login("008613900000045");
        final boolean[] posted = new boolean[1];
        UserProperty state = new UserProperty();
        state.status = "Out sailing";
        UserRequester.getInstance().updateUserProperty(state, new UICallBack<UserPropertyResult>() {
            public void onUICallBack(UserPropertyResult result) {
                posted[0] = true;
            }
        });
        for (int i = 0; i < 100 && !posted[0]; i++) {
            Session.settle(100);
        }
        Session.login("008613900000046");
        GroupInfo group = new GroupInfo();
        group.gid = 7045;
        group.name = "Hikers";
        group.owner = buddy;
        group.member = "[]";
        GroupInfo.save(group, false);
        MainActivity main = buddiesTab(true);
        TextView count = (TextView) main.findViewById(R.id.my_buddy_num);
        for (int i = 0; i < 40 && !"1".equals(count.getText().toString()); i++) {
            Session.settle(100);
        }
        assertEquals("1", Views.onScreen(count).getText().toString());
        View list = main.findViewById(R.id.buddy_list), status = null;
        for (int i = 0; i < 100 && (status = Views.withText(list, "Out sailing")) == null; i++) {
            Session.settle(100);
        }
        AppRunner.screenshot(main);
        Views.onScreen(status);
        // the row hides its album and video marks until the buddy has such an update
        assertFalse(((View) status.getParent()).findViewById(R.id.default_tv_bg).isShown());
        Views.tap(main.findViewById(R.id.my_groups));
        Activity groups = AppRunner.next(main, 2000);
        assertEquals(MyGroupListActivity.class, groups.getClass());
        Views.onScreen(Views.withText(groups.findViewById(R.id.list_view), "Hikers"));
    }

    /** The intimacy screen of a buddy loads, and its rank button opens the ranking. */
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
        Views.tap(intimacy.findViewById(R.id.right_tv_btn));
        Activity rank = AppRunner.next(intimacy, 2000);
        assertEquals(IntimacyRankActivity.class, rank.getClass());
        // the buddy's row in the ranking opens their profile
        Views.tap(Views.shownRow((ListView) rank.findViewById(R.id.listview_intimacy_rank), 1).findViewById(R.id.view_intimacy_rank));
        assertEquals(ProfileActivity.class, AppRunner.next(rank, 2000).getClass());
    }
}
