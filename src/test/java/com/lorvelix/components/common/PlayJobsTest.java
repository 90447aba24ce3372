package com.lorvelix.components.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SchoolEntranceActivity;
import com.lorvelix.ui.start.Accounts;
import com.lorvelix.ui.view.GuestLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** B9: the Play tab's list of components. */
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
        main.findViewById(R.id.tab_palybar).performClick();
        AppRunner.settle(1000);

        ListView list = (ListView) main.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("20000000", ((AppListResult.ComAppInfo) list.getAdapter().getItem(0)).appid);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof GuestLoginDialog && dialog.isShowing());

        list.performItemClick(null, 1, 1);
        assertEquals(SchoolEntranceActivity.class, AppRunner.next(main, 1000).getClass());
    }
}
