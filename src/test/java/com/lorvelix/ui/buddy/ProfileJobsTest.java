package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.SearchJidActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.activity.SettingBlackListActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.view.MyGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Finding another user and acting on their profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    private ProfileActivity openProfileOf(String jid) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("jid", jid);
        ProfileActivity profile = AppRunner.start(ProfileActivity.class, intent);
        turnsToCard(profile);
        AppRunner.screenshot(profile);
        return profile;
    }

    /**
     * With no stories to show, the profile turns to the user's card a second after the stories'
     * reply (the page moves as it is drawn).
     */
    public static void turnsToCard(Activity profile) {
        ListView stories = (ListView) profile.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && stories.getCount() == stories.getHeaderViewsCount(); i++) {
            AppRunner.settle(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** The profile loads the user from the server; the add button sends a buddy request. */
    @Test
    public void profileOfAStrangerLoadsAndAddSendsARequest() throws Exception {
        String other = Session.user("008613900000011");
        Session.login("008613900000012");
        ProfileActivity profile = openProfileOf(other);
        // the card shows the id the server gave them
        Views.onScreen(Views.withText(profile.findViewById(R.id.view_pager), other));
        Views.tap(profile.findViewById(R.id.right_btn_add));
        Session.settle(3000);
        assertEquals(profile.getString(R.string.add_buddy_req_suc), ShadowToast.getTextOfLatestToast());
    }

    /** The profile's "more" menu opened, a row of it tapped and the question confirmed. */
    private static void confirmMenuRow(ProfileActivity profile, int row) {
        Views.tap(profile.findViewById(R.id.right_btn_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.list_pop);
        Session.settle(100);
        Views.tapRow(items, row);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Session.settle(2000);
    }

    /** Blocking from the profile's menu puts the user on my blacklist screen. */
    @Test
    public void blockFromProfileShowsOnBlacklist() throws Exception {
        String other = Session.user("008613900000013");
        UserInfo info = CurrentUser.getUserInfo();
        info.nickname = "Ida";
        Session.Result saved = new Session.Result();
        UserRequester.getInstance().updateUserInfo(info, saved);
        saved.await();
        Session.login("008613900000014");
        ProfileActivity profile = openProfileOf(other);
        confirmMenuRow(profile, 1);
        assertEquals(profile.getString(R.string.add_black_list_sucess), ShadowToast.getTextOfLatestToast());

        // Me tab, settings, blacklist
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_me));
        Session.settle(300);
        Views.tap(((MyGridLayout) main.findViewById(R.id.set_layout)).getChildAt(3));
        Activity settings = AppRunner.next(main, 2000);
        Views.tap(settings.findViewById(R.id.blacklist_btn));
        Activity blacklist = AppRunner.next(settings, 2000);
        assertEquals(SettingBlackListActivity.class, blacklist.getClass());
        Session.settle(2000);
        ListView list = (ListView) blacklist.findViewById(R.id.list_invite_contact);
        assertEquals(1, list.getAdapter().getCount());
        Views.onScreen(Views.withText(list.getChildAt(0).findViewById(R.id.nick), "Ida"));
    }

    /** A buddy deleted from their profile leaves another buddy's open profile as it was: it still opens the chat. */
    @Test
    public void deletingOneBuddyLeavesAnothersProfileABuddys() throws Exception {
        String buddy = Session.buddies("008613900005631", "008613900005636");
        String other = Session.buddies("008613900005632", "008613900005636");
        ProfileActivity profile = openProfileOf(buddy);
        ProfileActivity otherProfile = openProfileOf(other);
        confirmMenuRow(otherProfile, 0);
        assertEquals(profile.getString(R.string.release_buddy_sucess), ShadowToast.getTextOfLatestToast());

        Views.tap(profile.findViewById(R.id.right_btn_add));
        Activity chat = AppRunner.next(profile, 2000);
        assertNotNull("no chat opened", chat);
        assertEquals(SingleMsgActivity.class, chat.getClass());
    }

    /** Searching a user's id opens their profile. */
    @Test
    public void searchByIdOpensProfile() throws Exception {
        String other = Session.user("008613900000015");
        Session.login("008613900000016");
        SearchJidActivity search = AppRunner.start(SearchJidActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.buddy_jid_edit)).setText(other);
        Views.tap(search.findViewById(R.id.btn_search));
        Session.settle(2000);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("jid"));
    }
}
