package com.lorvelix.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.h5.WebEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.InviteFriendsActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.PublicStateActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.gif.GifJobsTest;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.view.MyGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The Me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest {

    /** The Me tab shows the user's id, score and six cells; the settings cell opens SettingActivity. */
    @Test
    public void meTabShowsIdAndGridOpensSettings() throws Exception {
        String jid = Session.login("008613900000001");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_me));
        AppRunner.settle(300);
        AppRunner.screenshot(main);
        TextView id = Views.onScreen((TextView) main.findViewById(R.id.my_jid));
        assertTrue(id.getText().toString(), id.getText().toString().contains(jid));
        // a new user's score, 0, heads the Me tab
        assertEquals("0分", Views.onScreen((TextView) main.findViewById(R.id.me_tab_top_score_tv)).getText().toString());
        MyGridLayout grid = (MyGridLayout) main.findViewById(R.id.set_layout);
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            Views.onScreen(grid.getChildAt(i).findViewById(R.id.grid_layout_tv));
        }
        Views.tap(grid.getChildAt(3));
        Activity next = AppRunner.next(main, 2000);
        assertEquals(SettingActivity.class, next.getClass());
        AppRunner.screenshot(next);
        Views.onScreen(next.findViewById(R.id.logout_btn));
    }

    private MainActivity meTab(String mobile) throws Exception {
        Session.login(mobile);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_me));
        AppRunner.settle(300);
        return main;
    }

    /** A long press on my id offers to copy it; the copy puts the bare id on the clipboard. */
    @Test
    public void longPressOnIdCopiesIt() throws Exception {
        MainActivity main = meTab("008613900000002");
        View id = Views.onScreen(main.findViewById(R.id.my_jid));
        id.performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        AppRunner.settle(100);
        Views.tapRow(menu, 0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id.getTag(), clipboard.getText().toString());
    }

    /** My QR card shows a QR image of me; its share opens the invite picture: the card template with my QR code and its text. */
    @Test
    public void qrCardShowsCodeAndShares() throws Exception {
        MainActivity main = meTab("008613900000003");
        Views.tap(main.findViewById(R.id.qr_code_me_frament));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // the card's QR image is drawn in the background
        ImageView code = (ImageView) card.findViewById(R.id.qr_code_iv);
        for (int i = 0; i < 100 && !(code.getDrawable() instanceof BitmapDrawable); i++) {
            Session.settle(100);
        }
        assertTrue(Views.onScreen(code).getDrawable() instanceof BitmapDrawable);
        Views.tap(card.findViewById(R.id.qr_code_share));
        Activity invite;
        // the server answers the template once the screen has its first frame, as a phone's network does: the
        // card takes its height from its laid-out width
        synchronized (AppRunner.server()) {
            invite = AppRunner.next(main, 3000);
            // share tapped before the template has come: the screen stays
            Views.tap(invite.findViewById(R.id.right_tv_btn));
        }
        assertEquals(InviteFriendsActivity.class, invite.getClass());
        // the card is drawn once the server's template arrives
        ViewGroup picture = (ViewGroup) invite.findViewById(R.id.temp_view);
        for (int i = 0; i < 100 && Views.withText(picture, "扫一扫，加我为好友") == null; i++) {
            Session.settle(100);
        }
        Views.onScreen(picture);
        boolean qr = false;
        // the first layer is the background picture
        for (int i = 1; i < picture.getChildCount(); i++) {
            View layer = picture.getChildAt(i);
            qr |= layer instanceof ImageView && ((ImageView) layer).getDrawable() instanceof BitmapDrawable;
        }
        assertTrue("no QR code on the card", qr);
        Views.onScreen(Views.withText(picture, "扫一扫，加我为好友"));
        Views.tap(invite.findViewById(R.id.right_tv_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The sign posted from the Me tab goes back to it and is there again after logging out and in. */
    @Test
    public void signIsKeptForTheNextLogin() throws Exception {
        MainActivity main = meTab("008613900000322");
        Views.tap(main.findViewById(R.id.sign_layout));
        Activity state = AppRunner.next(main, 3000);
        assertEquals(PublicStateActivity.class, state.getClass());
        ((EditText) state.findViewById(R.id.et_content)).setText("Out sailing");
        Views.tap(state.findViewById(R.id.btn_ok));
        for (int i = 0; i < 100 && shadowOf(state).getResultIntent() == null; i++) {
            Session.settle(100);
        }
        assertEquals("Out sailing", shadowOf(state).getResultIntent().getStringExtra("extra_str"));

        TextView sign = (TextView) meTab("008613900000322").findViewById(R.id.sign_tv);
        assertEquals("Out sailing", Views.onScreen(sign).getText().toString());
    }

    /** A sign that cannot be posted, the network being lost, ends the wait and says so. */
    @Test
    public void signThatFailsToPostSaysSo() throws Exception {
        MainActivity main = meTab("008613900005633");
        Views.tap(main.findViewById(R.id.sign_layout));
        Activity state = AppRunner.next(main, 3000);
        ((EditText) state.findViewById(R.id.et_content)).setText("Out sailing");
        GifJobsTest.offline(true);
        try {
            Views.tap(state.findViewById(R.id.btn_ok));
            Session.settle(2000);
        } finally {
            GifJobsTest.offline(false);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse(state.isFinishing());
    }

    /** The advice cell opens the server's advice page; the advice posted through its form is kept and thanked for. */
    @Test
    public void adviceIsSentThroughTheAdvicePage() throws Exception {
        MainActivity main = meTab("008613900000005");
        Views.tap(((MyGridLayout) main.findViewById(R.id.set_layout)).getChildAt(5));
        Activity page = AppRunner.next(main, 2000);
        String url = shadowOf((WebView) Views.onScreen(page.findViewById(R.id.qdweb))).getLastLoadedUrl();
        String form = WebEngine.load(url, null);
        assertTrue(form, form.startsWith("200 ") && form.contains("name=advice"));
        String thanks = WebEngine.load(url, "advice=" + URLEncoder.encode("more stickers", "UTF-8"));
        assertTrue(thanks, thanks.contains("谢谢你的意见：more stickers"));
    }

    /** With a newer version up, the version cell's "update" downloads its package for the installer. */
    @Test
    public void updateDownloadsTheNewerPackageForTheInstaller() throws Exception {
        byte[] pkg = new byte[40000];
        new java.util.Random(16).nextBytes(pkg);
        AppRunner.server().store.latestVersion = "2.2.0";
        AppRunner.server().store.latestPackage = pkg;
        MainActivity main = meTab("008613900000004");
        Views.tap(((MyGridLayout) main.findViewById(R.id.set_layout)).getChildAt(4));
        Dialog dialog = AppRunner.latestDialog(3000);
        // a card: its title above its text above its buttons, on the dialog's background
        int[] title = new int[2], text = new int[2], ok = new int[2];
        Views.onScreen(dialog.findViewById(R.id.alert_title_update)).getLocationInWindow(title);
        Views.onScreen(dialog.findViewById(R.id.alert_content_update)).getLocationInWindow(text);
        dialog.findViewById(R.id.ok).getLocationInWindow(ok);
        assertTrue(title[1] < text[1] && text[1] < ok[1]);
        assertTrue(((View) dialog.findViewById(R.id.alert_title_update).getParent()).getBackground() != null);
        Views.tap(dialog.findViewById(R.id.ok));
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
