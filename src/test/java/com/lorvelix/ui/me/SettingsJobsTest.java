package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ToggleButton;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.PersonalizedActivity;
import com.lorvelix.ui.activity.PrivacyActivity;
import com.lorvelix.ui.activity.PrivacySelectActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.activity.SettingNewInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens the Me grid opens (F13-F16). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** F13: switching message previews off is saved for the user. */
    @Test
    public void previewSwitchIsSaved() throws Exception {
        String jid = Session.user("008613900000031");
        SettingNewInfoActivity settings = AppRunner.start(SettingNewInfoActivity.class, new Intent());
        ToggleButton preview = (ToggleButton) settings.findViewById(R.id.msg_notify_switch_info);
        preview.setChecked(!preview.isChecked());
        Session.settle(2000);
        assertEquals(preview.isChecked() ? 1 : 0, UserInfo.queryUserInfoByJid(jid).show_preview.intValue());
    }

    /** F14: clearing the cache asks first, then tells it is done. */
    @Test
    public void clearCacheAsksThenClears() throws Exception {
        Session.login("008613900000032");
        SettingActivity settings = AppRunner.start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.clear_cache_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    /** F15: "buddies only" for messages is chosen on PrivacySelectActivity and saved. */
    @Test
    public void messagePrivacyIsSaved() throws Exception {
        String jid = Session.user("008613900000033");
        PrivacyActivity privacy = AppRunner.start(PrivacyActivity.class, new Intent());
        privacy.findViewById(R.id.privacy_msg_layout).performClick();
        Activity select = AppRunner.next(privacy, 2000);
        assertEquals(PrivacySelectActivity.class, select.getClass());
        select.findViewById(R.id.privacy_buddy_layout).performClick();
        Session.settle(2000);
        assertEquals(UserRequester.packFlags(true, false, false), UserInfo.queryUserInfoByJid(jid).pref_message.intValue());
    }

    /** F16: the chat wallpaper entry sets a clipped album photo as the default background ("0"). */
    @Test
    public void personalizedSetsTheDefaultChatWallpaper() throws Exception {
        ChatSupport s = new ChatSupport();
        String jid = s.loginApp();
        ChatSupport.galleryWithAPhoto();
        PersonalizedActivity personal = AppRunner.start(PersonalizedActivity.class, new Intent());
        personal.findViewById(R.id.personal_chat_wallpaper).performClick();
        assertTrue(s.setsBackground(personal, jid + "/0"));
    }
}
