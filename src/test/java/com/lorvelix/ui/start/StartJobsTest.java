package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.PrologueActivity;
import com.lorvelix.ui.activity.RegInfoActivity;
import com.lorvelix.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The guest's way in, the intro and the entrance, logging in with a password, logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        Views.tap(login.findViewById(R.id.act_login_btn));
        return login;
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMain() throws Exception {
        Accounts.register("008613900000201", "secret2");
        Activity login = typeAndLogin("13900000201", "secret2");
        Activity main = AppRunner.next(login, 8000);
        assertEquals(MainActivity.class, main.getClass());
        Views.onScreen(main.findViewById(R.id.tabpager));
        assertTrue(LoginEngine.getInstance().loggedIn);
        assertEquals("008613900000201", User.getCurUser().mobile);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Accounts.register("008613900000202", "secret2");
        typeAndLogin("13900000202", "not it");
        Dialog dialog = AppRunner.latestDialog(8000);
        TextView content = Views.onScreen((TextView) dialog.findViewById(R.id.alert_content));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acc_pwd_error), content.getText().toString());
        assertNull(User.getCurUser());
    }

    @Test
    public void guestTabLoginButtonOpensLogin() throws Exception {
        CurrentUser.setGuestUser();
        Activity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_message));
        AppRunner.settle(200);
        AppRunner.screenshot(main);
        Views.onScreen(main.findViewById(R.id.guest_login_tip_tv));
        Views.onScreen(main.findViewById(R.id.btn_reg));
        Views.tap(main.findViewById(R.id.btn_login));
        Activity login = AppRunner.next(main, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        Views.onScreen(login.findViewById(R.id.activity_login_account));
    }

    @Test
    public void entranceRegisterButtonOpensTheFirstRegisterStep() throws Exception {
        Activity entrance = AppRunner.start(EntranceActivity.class, new Intent());
        // the two buttons slide up once the logo has played
        play(1500);
        AppRunner.screenshot(entrance);
        Views.onScreen(entrance.findViewById(R.id.btn_login));
        Views.tap(entrance.findViewById(R.id.btn_reg));
        Activity reg = AppRunner.next(entrance, 3000);
        assertEquals(RegInfoActivity.class, reg.getClass());
        Views.onScreen(reg.findViewById(R.id.reg_nick_et));
    }

    /** Runs the main looper with its clock moving on, as the intro's animations need. */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void prologueTapsWaitForEachAnimationAndEndOnTheEntrance() throws Exception {
        Activity prologue = AppRunner.start(PrologueActivity.class, new Intent());
        View next = prologue.findViewById(R.id.prologue_next_view);
        View text = prologue.findViewById(R.id.prologue_tv);
        ImageView page = (ImageView) prologue.findViewById(R.id.prologue_iv);
        play(300);
        assertEquals(R.drawable.prologue_1, shadowOf(page.getDrawable()).getCreatedFromResId());
        // the whole page takes the taps; each tap runs before the next frame
        Views.onScreen(next);
        for (int nextPage : new int[]{R.drawable.prologue_2_1, R.drawable.prologue_3_1}) {
            // a tap fades the page's text in, the next fades it out: the page changes only when that has run
            next.performClick();
            assertEquals(View.VISIBLE, text.getVisibility());
            next.performClick();
            assertEquals(View.VISIBLE, text.getVisibility());
            assertTrue(nextPage != shadowOf(page.getDrawable()).getCreatedFromResId());
            play(100);
            assertEquals(nextPage, shadowOf(page.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, text.getVisibility());
        }
        // on the last page a tap fades its text in; the next plays the closing zoom, after which the entrance opens
        next.performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        next.performClick();
        assertEquals(View.VISIBLE, prologue.findViewById(R.id.prologue_final_view).getVisibility());
        assertNull(shadowOf(prologue).getNextStartedActivity());
        play(2000);
        assertEquals(EntranceActivity.class.getName(), shadowOf(prologue).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void logoutFromSettingsLeavesAGuestOnTheLoginScreen() throws Exception {
        Accounts.store(Accounts.register("008613900000203", "secret3"), "008613900000203", "secret3");
        Activity settings = AppRunner.start(SettingActivity.class, new Intent());
        Views.tap(settings.findViewById(R.id.logout_btn));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Activity login = AppRunner.next(settings, 3000);
        assertEquals(LoginActivity.class, login.getClass());
        Views.onScreen(login.findViewById(R.id.activity_login_account));
        assertTrue(CurrentUser.isGuest());
        assertNull(User.getCurUser());
    }
}
