package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.RegInfoActivity;
import com.lorvelix.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A3–A5 and A17: the guest's way in, the entrance, logging in with a password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    private static Activity typeAndLogin(String account, String pwd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type_out", 1);
        Activity login = AppRunner.start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText(pwd);
        login.findViewById(R.id.act_login_btn).performClick();
        return login;
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMain() throws Exception {
        Accounts.register("008613900000201", "secret2");
        Activity login = typeAndLogin("13900000201", "secret2");
        Activity main = AppRunner.next(login, 8000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(LoginEngine.getInstance().loggedIn);
        assertEquals("008613900000201", User.getCurUser().mobile);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Accounts.register("008613900000202", "secret2");
        typeAndLogin("13900000202", "not it");
        Dialog dialog = null;
        for (int i = 0; i < 80 && dialog == null; i++) {
            AppRunner.settle(100);
            dialog = ShadowDialog.getLatestDialog();
        }
        TextView content = (TextView) dialog.findViewById(R.id.alert_content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acc_pwd_error), content.getText().toString());
        assertNull(User.getCurUser());
    }

    @Test
    public void guestTabLoginButtonOpensLogin() throws Exception {
        CurrentUser.setGuestUser();
        Activity main = AppRunner.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_message).performClick();
        AppRunner.settle(200);
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class, AppRunner.next(main, 5000).getClass());
    }

    @Test
    public void entranceRegisterButtonOpensTheFirstRegisterStep() throws Exception {
        Activity entrance = AppRunner.start(EntranceActivity.class, new Intent());
        entrance.findViewById(R.id.btn_reg).performClick();
        assertEquals(RegInfoActivity.class, AppRunner.next(entrance, 3000).getClass());
    }

    @Test
    public void logoutFromSettingsLeavesAGuestOnTheLoginScreen() throws Exception {
        Accounts.store(Accounts.register("008613900000203", "secret3"), "008613900000203", "secret3");
        Activity settings = AppRunner.start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class, AppRunner.next(settings, 3000).getClass());
        assertTrue(CurrentUser.isGuest());
        assertNull(User.getCurUser());
    }
}
