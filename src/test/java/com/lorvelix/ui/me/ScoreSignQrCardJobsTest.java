package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.InviteFriendsActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.PublicStateActivity;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs B8, F2 and F3: the Me tab's score, the sign kept for the next login, the QR card's invite picture. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSignQrCardJobsTest {

    private static MainActivity meTab() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_me));
        AppRunner.settle(300);
        return main;
    }

    /** B8: a new user's score, 0, heads the Me tab. */
    @Test
    public void meTabShowsTheScore() throws Exception {
        Session.login("008613900000321");
        MainActivity main = meTab();
        assertEquals("0分", Views.onScreen((TextView) main.findViewById(R.id.me_tab_top_score_tv)).getText().toString());
    }

    /** F2: the sign posted from the Me tab is there again after logging out and in. */
    @Test
    public void signIsKeptForTheNextLogin() throws Exception {
        Session.login("008613900000322");
        MainActivity main = meTab();
        Views.tap(main.findViewById(R.id.sign_layout));
        Activity state = AppRunner.next(main, 3000);
        assertEquals(PublicStateActivity.class, state.getClass());
        ((EditText) state.findViewById(R.id.et_content)).setText("Out sailing");
        Views.tap(state.findViewById(R.id.btn_ok));
        Session.settle(1500);

        Session.login("008613900000322");
        TextView sign = (TextView) meTab().findViewById(R.id.sign_tv);
        assertEquals("Out sailing", Views.onScreen(sign).getText().toString());
    }

    /** F3: the QR card's share opens the invite picture: the card template with my QR code and its text. */
    @Test
    public void qrCardShareShowsTheInvitePicture() throws Exception {
        Session.login("008613900000323");
        MainActivity main = meTab();
        Views.tap(main.findViewById(R.id.qr_code_me_frament));
        Session.settle(1000);
        Dialog card = ShadowDialog.getLatestDialog();
        Views.tap(card.findViewById(R.id.qr_code_share));
        Activity invite = AppRunner.next(main, 3000);
        assertEquals(InviteFriendsActivity.class, invite.getClass());
        Session.settle(2000);

        ViewGroup picture = Views.onScreen((ViewGroup) invite.findViewById(R.id.temp_view));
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
}
