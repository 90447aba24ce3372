package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.db.model.User;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.RegInfoActivity;
import com.lorvelix.ui.activity.RegInviteCodeActivity;
import com.lorvelix.ui.activity.RegMobileAndPwdActivity;
import com.lorvelix.ui.activity.RegUploadContactsActivity;
import com.lorvelix.ui.activity.RegValidateCodeActivity;
import com.lorvelix.ui.activity.UGCSelectActivity;
import com.lorvelix.ui.fragment.BuddyFragment;
import com.lorvelix.ui.me.MyProfileJobsTest;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.ugc.Gallery;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The five register steps, from the profile form to the main screen's Buddies page. */
@RunWith(RobolectricTestRunner.class)
public class RegJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
        RegEngine.getInstance().clearRegInfo();
    }

    /** The entrance's register button, the form filled in on screen: avatar from the album, cropped; nick, gender, birthday. */
    private static Activity fillTheProfileForm() throws Exception {
        Activity entrance = AppRunner.start(EntranceActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Views.tap(entrance.findViewById(R.id.btn_reg));
        Activity info = AppRunner.next(entrance, 3000);
        assertEquals(RegInfoActivity.class, info.getClass());
        assertEquals(info.getString(R.string.reg_add_avatar),
                Views.onScreen((TextView) info.findViewById(R.id.actionbar_title)).getText().toString());

        Gallery.show(MyProfileJobsTest.photo("face.jpg"));
        Views.tap(info.findViewById(R.id.reg_default_avatar));
        ComponentSupport.pickInDialog(0);
        Activity album = AppRunner.next(info, 3000);
        assertEquals(PickerAlbumActivity.class, album.getClass());
        Session.settle(1000);
        Views.tapRow((GridView) album.findViewById(R.id.picker_images_gridview), 0);
        shadowOf(info).receiveResult(new Intent(info, PickerAlbumActivity.class),
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Activity crop = AppRunner.next(info, 3000);
        assertEquals(UGCSelectActivity.class, crop.getClass());
        Views.tap(crop.findViewById(R.id.selected_avatar));
        shadowOf(info).receiveResult(new Intent(info, UGCSelectActivity.class),
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView avatar = (ImageView) info.findViewById(R.id.reg_avatar);
        for (int i = 0; i < 50 && avatar.getVisibility() != View.VISIBLE; i++) {
            Session.settle(100);
        }
        Views.onScreen(avatar);

        Views.onScreen((EditText) info.findViewById(R.id.reg_nick_et)).setText("Ann");
        Views.tap(info.findViewById(R.id.reg_sex_layout));
        ComponentSupport.pickInDialog(1);
        assertEquals("女", Views.onScreen((TextView) info.findViewById(R.id.reg_sex_tv)).getText().toString());
        Views.tap(info.findViewById(R.id.reg_birth_layout));
        Session.settle(500);
        Views.onScreen((DatePicker) info.findViewById(R.id.datetime_picker)).updateDate(1996, 2, 3);
        assertEquals("1996-3-3", Views.onScreen((TextView) info.findViewById(R.id.reg_birth_tv)).getText().toString());
        return info;
    }

    @Test
    public void registerStepsCreateTheAccountAndOpenMain() throws Exception {
        Activity info = fillTheProfileForm();
        Views.tap(info.findViewById(R.id.reg_next_tv));
        Activity mobile = AppRunner.next(info, 5000);
        assertEquals(RegMobileAndPwdActivity.class, mobile.getClass());

        Views.onScreen((EditText) mobile.findViewById(R.id.reg_mobile_et)).setText("13900000301");
        // a password of letters only is told what a password needs
        EditText pwd = Views.onScreen((EditText) mobile.findViewById(R.id.reg_pwd_et));
        pwd.setText("secretpwd");
        TextView tip = (TextView) mobile.findViewById(R.id.reg_pwd_tips);
        assertEquals(mobile.getString(R.string.reg_pwd_tips), Views.onScreen(tip).getText().toString());
        pwd.setText("secret4");
        assertEquals(View.GONE, tip.getVisibility());
        Views.tap(mobile.findViewById(R.id.reg_done_tv));
        Activity validate = AppRunner.next(mobile, 5000);
        assertEquals(RegValidateCodeActivity.class, validate.getClass());

        Views.onScreen((EditText) validate.findViewById(R.id.reg_code_et))
                .setText(AppRunner.server().store.smsCode("008613900000301"));
        Views.tap(validate.findViewById(R.id.reg_done_tv));
        Activity contacts = AppRunner.next(validate, 5000);
        assertEquals(RegUploadContactsActivity.class, contacts.getClass());

        Views.tap(contacts.findViewById(R.id.reg_done_tv));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Activity invite = AppRunner.next(contacts, 8000);
        assertEquals(RegInviteCodeActivity.class, invite.getClass());
        assertNotNull(AppRunner.server().store.account(User.getCurUser().jid));

        Views.tap(invite.findViewById(R.id.reg_done_tv));
        MainActivity main = (MainActivity) AppRunner.next(invite, 5000);
        // Main opens on the Buddies page
        assertEquals(main.getString(R.string.main_tab_buddy),
                Views.onScreen((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BuddyFragment) {
                Views.onScreen(page.getView());
                return;
            }
        }
        throw new AssertionError("no Buddies page");
    }

    /** A wrong SMS code is told as such; once the countdown is over, the resend row asks for a new code. */
    @Test
    public void wrongSmsCodeShowsTheWrongCodeMessageAndANewOneIsSent() throws Exception {
        RegEngine.getInstance().saveProfileInfo("Ann", "/sdcard/avatar.jpg", "1990-01-02", "F");
        Activity info = AppRunner.start(RegInfoActivity.class, new Intent());
        Views.tap(info.findViewById(R.id.reg_next_tv));
        Activity mobile = AppRunner.next(info, 5000);
        ((EditText) mobile.findViewById(R.id.reg_mobile_et)).setText("13900000311");
        ((EditText) mobile.findViewById(R.id.reg_pwd_et)).setText("secret4");
        Views.tap(mobile.findViewById(R.id.reg_done_tv));
        Activity validate = AppRunner.next(mobile, 5000);
        assertEquals(RegValidateCodeActivity.class, validate.getClass());

        String sent = AppRunner.server().store.smsCode("008613900000311");
        ((EditText) validate.findViewById(R.id.reg_code_et)).setText(sent.equals("123456") ? "654321" : "123456");
        Views.tap(validate.findViewById(R.id.reg_done_tv));
        TextView bar = (TextView) validate.findViewById(R.id.reg_bar_tv);
        String wrongCode = validate.getString(R.string.error_invalid_sms_voucher);
        for (int i = 0; i < 50 && !wrongCode.equals(bar.getText().toString()); i++) {
            AppRunner.settle(100);
        }
        assertEquals(wrongCode, Views.onScreen(bar).getText().toString());

        // the 30 s countdown runs on the device's clock
        TextView resend = (TextView) validate.findViewById(R.id.reg_alert_resendcode);
        for (int i = 0; i < 400 && resend.getVisibility() != View.VISIBLE; i++) {
            AppRunner.settle(100);
        }
        Views.tap(resend);
        ComponentSupport.pickInDialog(0);
        for (int i = 0; i < 50 && resend.getVisibility() == View.VISIBLE; i++) {
            AppRunner.settle(100);
        }
        assertEquals("30秒", Views.onScreen((TextView) validate.findViewById(R.id.reg_timer_mumber)).getText().toString());
        assertEquals(View.GONE, resend.getVisibility());
    }
}
