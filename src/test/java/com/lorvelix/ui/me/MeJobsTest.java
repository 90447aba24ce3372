package com.lorvelix.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.InviteFriendsActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.view.MyGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab (F1, F3, F4, F16). */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /** F1: the Me tab shows the user's id; its settings cell opens SettingActivity. */
    @Test
    public void meTabShowsIdAndGridOpensSettings() throws Exception {
        String jid = Session.login("008613900000001");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_me).performClick();
        AppRunner.settle(300);
        TextView id = (TextView) main.findViewById(R.id.my_jid);
        assertTrue(id.getText().toString(), id.getText().toString().contains(jid));
        MyGridLayout grid = (MyGridLayout) main.findViewById(R.id.set_layout);
        grid.getChildAt(3).performClick();
        Activity next = AppRunner.next(main, 2000);
        assertEquals(SettingActivity.class, next.getClass());
    }

    private MainActivity meTab(String mobile) throws Exception {
        Session.login(mobile);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_me).performClick();
        AppRunner.settle(300);
        return main;
    }

    /** F4: a long press on my id offers to copy it; the copy puts the bare id on the clipboard. */
    @Test
    public void longPressOnIdCopiesIt() throws Exception {
        MainActivity main = meTab("008613900000002");
        View id = main.findViewById(R.id.my_jid);
        id.performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id.getTag(), clipboard.getText().toString());
    }

    /** F3: my QR card shows a QR image of me; its share button opens the invite screen. */
    @Test
    public void qrCardShowsCodeAndShares() throws Exception {
        MainActivity main = meTab("008613900000003");
        main.findViewById(R.id.qr_code_me_frament).performClick();
        Session.settle(1000);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertTrue(((ImageView) card.findViewById(R.id.qr_code_iv)).getDrawable() instanceof BitmapDrawable);
        card.findViewById(R.id.qr_code_share).performClick();
        assertEquals(InviteFriendsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** F16: with a newer version up, the version cell's "update" downloads its package for the installer. */
    @Test
    public void updateDownloadsTheNewerPackageForTheInstaller() throws Exception {
        byte[] pkg = new byte[40000];
        new java.util.Random(16).nextBytes(pkg);
        AppRunner.server().store.latestVersion = "2.2.0";
        AppRunner.server().store.latestPackage = pkg;
        MainActivity main = meTab("008613900000004");
        ((MyGridLayout) main.findViewById(R.id.set_layout)).getChildAt(4).performClick();
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            AppRunner.settle(100);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            AppRunner.settle(100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // what the installer reads through the granted uri
        assertArrayEquals(pkg, main.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }
}
