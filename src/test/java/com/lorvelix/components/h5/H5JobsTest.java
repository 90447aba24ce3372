package com.lorvelix.components.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDWebIntraActivity;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** In-app web pages and an outside app's authorization, the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFramedWebView.class)
public class H5JobsTest {

    private static QDWebViewActivity open(String url) {
        return AppRunner.start(QDWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QDWebViewActivity.class).putExtra("url", url));
    }

    @Test
    public void webPageLoadsItsUrl() throws Exception {
        ComponentSupport.loginNewUser(new StorySupport());
        String url = AppRunner.server().baseUrl() + "mod/h5/page.html";

        QDWebViewActivity page = open(url);

        assertEquals(url, shadowOf((WebView) Views.onScreen(page.findViewById(R.id.qdweb))).getLastLoadedUrl());

        // shared, the page goes to the forward picker as a link
        Views.tap(page.findViewById(R.id.btn_share));
        Intent forward = shadowOf(page).getNextStartedActivity();
        assertEquals(TransitMsgActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(((TransitMsgContent) forward.getSerializableExtra("trans_msg_content")).content.contains(url));
    }

    @Test
    public void pageLinksOpenAProfileAndQuit() throws Exception {
        ComponentSupport.loginNewUser(new StorySupport());
        QDWebViewActivity page = open(AppRunner.server().baseUrl() + "mod/h5/page.html");
        WebView web = (WebView) page.findViewById(R.id.qdweb);

        // the page's links, as the web engine hands them to the screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qdinner://components/h5/userpage?jid=10001");
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qdinner://components/h5/quit");
        assertTrue(page.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() throws Exception {
        AppRunner.server();
        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        Views.tap(login.findViewById(R.id.forget_login_pwd_layout));
        Activity terms = AppRunner.next(login, 2000);

        assertTrue(String.valueOf(terms), terms instanceof SettingProvisionActivity);
        assertEquals(terms.getString(R.string.forget_pwd), ((TextView) Views.onScreen(terms.findViewById(R.id.actionbar_title))).getText().toString());
        WebView web = (WebView) Views.onScreen(terms.findViewById(R.id.webview));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ServerUrls.getAuthUrl() + "resetpwd/step1"));

        // the reset's last page goes on to the redirect the login screen asked for: the page closes
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.substring(url.indexOf("redirect_url=") + 13));
        assertTrue(terms.isFinishing());
    }

    /** The outside app's authorization: the server's consent page shows; its link returns the code to the caller. */
    @Test
    public void authorizePageReturnsTheCode() throws Exception {
        ComponentSupport.loginNewUser(new StorySupport());
        QDWebIntraActivity intra = AppRunner.start(QDWebIntraActivity.class, new Intent(RuntimeEnvironment.getApplication(), QDWebIntraActivity.class)
                .putExtra("client_id", "app1").putExtra("client_secret", "secret").putExtra("redirect_uri", "http://app1.test/back"));
        AppRunner.settle(1500);
        WebView web = (WebView) Views.onScreen(intra.findViewById(R.id.intra_webview));
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        assertEquals(Activity.RESULT_OK, shadowOf(intra).getResultCode());
        assertTrue(shadowOf(intra).getResultIntent().getStringExtra("intra_code").length() > 0);
    }

    @Test
    public void h5AppOpensAtItsRedirectedPage() throws Exception {
        ComponentSupport.loginNewUser(new StorySupport());
        Activity play = Robolectric.setupActivity(Activity.class);
        AppListResult.ComAppInfo app = new AppListResult.ComAppInfo();
        app.type = "h5";
        app.url = AppRunner.server().baseUrl() + "mod/h5/game.html";

        ComponentUtil.jump(play, app);
        Activity page = AppRunner.next(play, 3000);

        assertTrue(String.valueOf(page), page instanceof QDWebViewActivity);
        assertEquals(app.url, page.getIntent().getStringExtra("url"));
    }
}
