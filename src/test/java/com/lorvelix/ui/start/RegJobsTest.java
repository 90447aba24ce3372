package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.User;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.RegInfoActivity;
import com.lorvelix.ui.activity.RegInviteCodeActivity;
import com.lorvelix.ui.activity.RegMobileAndPwdActivity;
import com.lorvelix.ui.activity.RegUploadContactsActivity;
import com.lorvelix.ui.activity.RegValidateCodeActivity;
import com.lorvelix.ui.fragment.BuddyFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A8–A12: the five register steps, from the profile form to the main screen's Buddies page. */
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

    @Test
    public void registerStepsCreateTheAccountAndOpenMain() throws Exception {
        // the profile form as a former visit left it (the avatar comes from the camera or album)
        RegEngine.getInstance().saveProfileInfo("Ann", "/sdcard/avatar.jpg", "1990-01-02", "F");
        Activity info = AppRunner.start(RegInfoActivity.class, new Intent());
        Views.tap(info.findViewById(R.id.reg_next_tv));
        Activity mobile = AppRunner.next(info, 5000);
        assertEquals(RegMobileAndPwdActivity.class, mobile.getClass());

        Views.onScreen((EditText) mobile.findViewById(R.id.reg_mobile_et)).setText("13900000301");
        Views.onScreen((EditText) mobile.findViewById(R.id.reg_pwd_et)).setText("secret4");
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
        // A12: Main opens on the Buddies page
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

    /** A10: a wrong SMS code is told as such. */
    @Test
    public void wrongSmsCodeShowsTheWrongCodeMessage() throws Exception {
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
    }
}
