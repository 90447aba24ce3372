package com.lorvelix.components.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.chance.ui.activity.SearchFriendsActivity;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SchoolEntranceActivity;
import com.lorvelix.ui.start.Accounts;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.view.GuestLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The Play tab's list of components. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * The list fills from the server's app list, photos left out; a guest tapping the radar gets
     * the login dialog, while the school opens.
     */
    @Test
    public void playTabListsComponentsAndGuestOpensOnlySchool() throws Exception {
        AppRunner.server();
        Accounts.forgetUser();
        CurrentUser.setGuestUser();
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_palybar));
        AppRunner.settle(1000);

        ListView list = (ListView) main.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("20000000", ((AppListResult.ComAppInfo) list.getAdapter().getItem(0)).appid);
        Views.tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof GuestLoginDialog && dialog.isShowing());
        Views.onScreen(dialog.findViewById(R.id.btn_reg));
        Views.onScreen(dialog.findViewById(R.id.btn_close));
        Views.tap(dialog.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Views.tapRow(list, 1);
        assertEquals(SchoolEntranceActivity.class, AppRunner.next(main, 1000).getClass());
    }

    /** A user whom the operator barred from the drift bottles is told the days left instead; the radar opens. */
    @Test
    public void barredComponentShowsDaysLeftOthersOpen() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        s.server.store.ban(me, "20000001", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_palybar));
        AppRunner.settle(1000);

        ListView list = (ListView) main.findViewById(R.id.list_view);
        Views.tapRow(list, 2);
        assertEquals(main.getString(R.string.component_access_failed, "Drift bottle", "3天"), ShadowToast.getTextOfLatestToast());
        Views.tapRow(list, 0);
        assertEquals(SearchFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
