package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.User;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.CountryCodeActivity;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job A6: logging in with an overseas number, the country picked from the list and the local number typed. */
@RunWith(RobolectricTestRunner.class)
public class OverseasLoginJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    /** The login screen, its overseas link, the country row tapped: the overseas login with that number typed. */
    private static Activity typeOverseas(String country, String number, String pwd) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type_out", 1);
        Activity login = AppRunner.start(LoginActivity.class, intent);
        Views.tap(login.findViewById(R.id.overseas_text));
        Activity countries = AppRunner.next(login, 3000);
        assertEquals(CountryCodeActivity.class, countries.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Views.tap((View) Views.withText(countries.findViewById(R.id.country_list), country).getParent());
        ShadowActivity shadow = shadowOf(countries);
        shadowOf(login).receiveResult(new Intent(login, CountryCodeActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        Activity overseas = AppRunner.next(login, 3000);
        ((EditText) overseas.findViewById(R.id.activity_login_account)).setText(number);
        ((EditText) overseas.findViewById(R.id.activity_login_pwd)).setText(pwd);
        Views.tap(overseas.findViewById(R.id.act_login_btn));
        return overseas;
    }

    @Test
    public void localNumberOfThePickedCountryLogsIn() throws Exception {
        Accounts.register("00819012345601", "secret6");
        Activity overseas = typeOverseas("日本(+81)", "9012345601", "secret6");
        assertEquals(MainActivity.class, AppRunner.next(overseas, 8000).getClass());
        assertEquals("00819012345601", User.getCurUser().mobile);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Accounts.register("00819012345602", "secret6");
        typeOverseas("日本(+81)", "9012345602", "not it");
        Dialog dialog = null;
        for (int i = 0; i < 80 && dialog == null; i++) {
            AppRunner.settle(100);
            dialog = ShadowDialog.getLatestDialog();
        }
        TextView content = Views.onScreen((TextView) dialog.findViewById(R.id.alert_content));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acc_pwd_error), content.getText().toString());
        assertNull(User.getCurUser());
    }
}
