package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.components.h5.WebEngine;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.PersonalizedActivity;
import com.lorvelix.ui.activity.PrivacyActivity;
import com.lorvelix.ui.activity.PrivacySelectActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SettingNewInfoActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.view.MyGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens the Me grid opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The screen that a tap on the Me tab's grid cell opens. */
    private static Activity fromMeGrid(int cell) throws Exception {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(main.findViewById(R.id.tab_me));
        AppRunner.settle(300);
        Views.tap(((MyGridLayout) main.findViewById(R.id.set_layout)).getChildAt(cell));
        return AppRunner.next(main, 2000);
    }

    /** Switching message previews off is saved for the user. */
    @Test
    public void previewSwitchIsSaved() throws Exception {
        String jid = Session.user("008613900000031");
        Activity settings = fromMeGrid(3);
        Views.tap(settings.findViewById(R.id.notify_msg_btn));
        Activity notify = AppRunner.next(settings, 2000);
        assertEquals(SettingNewInfoActivity.class, notify.getClass());
        ToggleButton preview = (ToggleButton) notify.findViewById(R.id.msg_notify_switch_info);
        Views.tap(preview);
        Integer shown = preview.isChecked() ? 1 : 0;
        for (int i = 0; i < 100 && !shown.equals(UserInfo.queryUserInfoByJid(jid).show_preview); i++) {
            Session.settle(100);
        }
        assertEquals(shown, UserInfo.queryUserInfoByJid(jid).show_preview);
    }

    /** Clearing the cache asks first, then tells it is done; the terms and privacy rows open the server's pages. */
    @Test
    public void clearCacheAsksThenClearsAndTermsOpen() throws Exception {
        Session.login("008613900000032");
        Activity settings = fromMeGrid(3);
        assertEquals(SettingActivity.class, settings.getClass());
        Views.tap(settings.findViewById(R.id.clear_cache_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Views.tap(dialog.findViewById(R.id.ok));
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.service_btn, R.id.privacy_policy_btn};
        String[] titles = {"服务条款", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            Views.tap(settings.findViewById(rows[i]));
            Activity page = AppRunner.next(settings, 2000);
            String url = shadowOf((WebView) Views.onScreen(page.findViewById(R.id.webview))).getLastLoadedUrl();
            String shown = WebEngine.load(url, null);
            assertTrue(shown, shown.startsWith("200 ") && shown.contains(titles[i]));
        }
    }

    /** "buddies only" for messages is chosen on PrivacySelectActivity and saved. */
    @Test
    public void messagePrivacyIsSaved() throws Exception {
        String jid = Session.user("008613900000033");
        Activity privacy = fromMeGrid(2);
        assertEquals(PrivacyActivity.class, privacy.getClass());
        Views.tap(privacy.findViewById(R.id.privacy_msg_layout));
        Activity select = AppRunner.next(privacy, 2000);
        assertEquals(PrivacySelectActivity.class, select.getClass());
        Views.tap(select.findViewById(R.id.privacy_buddy_layout));
        Views.onScreen(select.findViewById(R.id.privacy_buddy));
        Integer buddies = UserRequester.packFlags(true, false, false);
        for (int i = 0; i < 100 && !buddies.equals(UserInfo.queryUserInfoByJid(jid).pref_message); i++) {
            Session.settle(100);
        }
        assertEquals(buddies, UserInfo.queryUserInfoByJid(jid).pref_message);
    }

    /** The chat wallpaper entry sets a clipped album photo as the default background ("0"). */
    @Test
    public void personalizedSetsTheDefaultChatWallpaper() throws Exception {
        ChatSupport s = new ChatSupport();
        String jid = s.loginApp();
        ChatSupport.galleryWithAPhoto();
        Activity personal = fromMeGrid(1);
        assertEquals(PersonalizedActivity.class, personal.getClass());
        Views.tap(personal.findViewById(R.id.personal_chat_wallpaper));
        assertTrue(s.setsBackground(personal, jid + "/0"));
    }
}
