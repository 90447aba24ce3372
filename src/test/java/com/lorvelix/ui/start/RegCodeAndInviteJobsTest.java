package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.RegInfoActivity;
import com.lorvelix.ui.activity.RegInviteCodeActivity;
import com.lorvelix.ui.activity.RegValidateCodeActivity;
import com.lorvelix.ui.fragment.BuddyFragment;
import com.lorvelix.ui.me.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A10 and A12: a wrong SMS code is told as such; the last register step opens Main on the Buddies page. */
@RunWith(RobolectricTestRunner.class)
public class RegCodeAndInviteJobsTest {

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

    @Test
    public void inviteCodeStepOpensMainOnTheBuddiesPage() throws Exception {
        Session.login("008613900000312");
        Activity invite = AppRunner.start(RegInviteCodeActivity.class, new Intent());
        ((EditText) invite.findViewById(R.id.reg_code_et)).setText("100001");
        Views.tap(invite.findViewById(R.id.reg_done_tv));
        MainActivity main = (MainActivity) AppRunner.next(invite, 5000);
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
}
