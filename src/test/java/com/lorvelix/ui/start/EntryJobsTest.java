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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.h5.WebEngine;
import com.lorvelix.db.model.User;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.CountryCodeActivity;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.LoginOverseasActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.QDEntryActivity;
import com.lorvelix.ui.activity.QDWebIntraActivity;
import com.lorvelix.ui.activity.SDKEntranceActivity;
import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.activity.QDWebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Overseas login, forgotten password, the SDK entry. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    private static Activity login() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type_out", 1);
        return AppRunner.start(LoginActivity.class, intent);
    }

    /** The login screen, its overseas link, the country row tapped: the overseas login with that number typed. */
    private static Activity typeOverseas(String country, String number, String pwd) throws Exception {
        Activity overseas = overseas(country);
        ((EditText) overseas.findViewById(R.id.activity_login_account)).setText(number);
        ((EditText) overseas.findViewById(R.id.activity_login_pwd)).setText(pwd);
        Views.tap(overseas.findViewById(R.id.act_login_btn));
        return overseas;
    }

    private static Activity overseas(String country) throws Exception {
        Activity login = login();
        Views.tap(login.findViewById(R.id.overseas_text));
        Activity countries = AppRunner.next(login, 3000);
        assertEquals(CountryCodeActivity.class, countries.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Views.tap((View) Views.withText(countries.findViewById(R.id.country_list), country).getParent());
        AppRunner.settle(100);

        ShadowActivity shadow = shadowOf(countries);
        shadowOf(login).receiveResult(new Intent(login, CountryCodeActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        Activity overseas = AppRunner.next(login, 3000);
        assertEquals(LoginOverseasActivity.class, overseas.getClass());
        assertEquals(country.replace("+", ""), Views.onScreen((TextView) overseas.findViewById(R.id.reg_courty_tv)).getText().toString());
        return overseas;
    }

    /** The local number of the country picked from the list logs in. */
    @Test
    public void overseasLoginTakesTheCountryPickedFromTheList() throws Exception {
        Accounts.register("00819012345601", "secret6");
        Activity overseas = typeOverseas("日本(+81)", "9012345601", "secret6");
        assertEquals(MainActivity.class, AppRunner.next(overseas, 8000).getClass());
        assertEquals("00819012345601", User.getCurUser().mobile);
    }

    /** A search in the country list shows the countries found alone, without the pinned China group. */
    @Test
    public void countrySearchListsOnlyTheCountriesFound() throws Exception {
        Activity login = login();
        Views.tap(login.findViewById(R.id.overseas_text));
        Activity countries = AppRunner.next(login, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Views.tap(countries.findViewById(R.id.search_layout));
        ((EditText) Views.onScreen(countries.findViewById(R.id.search_edit))).setText("日本");
        AppRunner.settle(500);
        View list = countries.findViewById(R.id.country_list);
        Views.onScreen(Views.withText(list, "日本(+81)"));
        assertNull(Views.withText(list, "中国(+86)"));
    }

    @Test
    public void overseasWrongPasswordShowsTheError() throws Exception {
        Accounts.register("00819012345602", "secret6");
        typeOverseas("日本(+81)", "9012345602", "not it");
        Dialog dialog = AppRunner.latestDialog(8000);
        TextView content = Views.onScreen((TextView) dialog.findViewById(R.id.alert_content));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acc_pwd_error), content.getText().toString());
        assertNull(User.getCurUser());
    }

    /**
     * The reset page finds the account by the number typed as on the login screen; the password set there
     * logs in.
     */
    @Test
    public void forgotPasswordIsResetOnTheServersPage() throws Exception {
        Accounts.register("008613900000403", "secret7");
        resetAndLogin(login(), SettingProvisionActivity.class, R.id.webview, "13900000403");
    }

    /** From the overseas login: its reset page finds a US number; the page's close button brings the login back. */
    @Test
    public void overseasForgotPasswordIsResetOnTheServersPage() throws Exception {
        Accounts.register("00012025550403", "secret7");
        resetAndLogin(overseas("美国(+1)"), QDWebViewActivity.class, R.id.qdweb, "2025550403");
    }

    private static void resetAndLogin(Activity login, Class<?> page, int webId, String mobile) throws Exception {
        Views.tap(login.findViewById(R.id.forget_login_pwd_layout));
        Activity reset = AppRunner.next(login, 3000);
        assertEquals(page, reset.getClass());
        WebView web = (WebView) Views.onScreen(reset.findViewById(webId));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppRunner.server().baseUrl()));

        // the page's forms, filled in and posted by the web engine
        String codeForm = WebEngine.load(url, "mobile=" + mobile);
        assertTrue(codeForm, codeForm.contains("name=code"));
        String code = AppRunner.server().store.smsCode(mobile);
        String back = WebEngine.load(url.replace("step1", "step2"), "mobile=" + mobile + "&code=" + code + "&password=newpwd7");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        if (page == QDWebViewActivity.class) Views.tap(reset.findViewById(R.id.btn_close));
        assertTrue(reset.isFinishing());

        ((EditText) login.findViewById(R.id.activity_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.activity_login_pwd)).setText("newpwd7");
        Views.tap(login.findViewById(R.id.act_login_btn));
        assertEquals(MainActivity.class, AppRunner.next(login, 8000).getClass());
    }

    @Test
    public void sdkEntryWithoutAUserOffersLoginAndRegister() throws Exception {
        CurrentUser.setGuestUser();
        Activity entry = AppRunner.start(QDEntryActivity.class, new Intent());
        Activity sdk = AppRunner.next(entry, 3000);
        assertEquals(SDKEntranceActivity.class, sdk.getClass());
        // the login and register buttons slide up once the logo has played; nothing opens before a tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(sdk).getNextStartedActivity());
        Views.tap(sdk.findViewById(R.id.btn_login));
        Intent started = shadowOf(sdk).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_app_extention", false));
    }

    @Test
    public void sdkEntryWithAStoredUserOpensTheAuthorizePage() throws Exception {
        Accounts.store(Accounts.register("008613900000401", "secret5"), "008613900000401", "secret5");
        Activity entry = AppRunner.start(QDEntryActivity.class, new Intent());
        Activity intra = AppRunner.next(entry, 5000);
        assertEquals(QDWebIntraActivity.class, intra.getClass());
        AppRunner.settle(1000);
        assertTrue(LoginEngine.getInstance().loggedIn);
    }
}
