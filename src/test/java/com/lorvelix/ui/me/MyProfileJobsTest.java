package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.UGCSelectActivity;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My own profile's pictures: avatar, avatar album, cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileJobsTest {

    /** A photo in the phone's gallery, as the album picker hands it back. */
    public static String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    private static ProfileActivity myProfile(String jid) {
        Intent intent = new Intent();
        intent.putExtra("jid", jid);
        return AppRunner.start(ProfileActivity.class, intent);
    }

    /** Picks an entry of the latest list dialog. */
    private static void choose(int position) {
        ListView entries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        AppRunner.settle(100);
        entries.performItemClick(Views.onScreen(entries.getChildAt(position)), position, position);
    }

    /** The album picker that the profile started, answering with a photo. */
    private static void albumAnswers(ProfileActivity profile, String path) {
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PickerAlbumActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent picked = new Intent();
        picked.putExtra("path", path);
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, picked);
    }

    /** A photo from the album, cropped, becomes my avatar on the server. */
    @Test
    public void albumPhotoBecomesMyAvatar() throws Exception {
        String jid = Session.login("008613900000081");
        ProfileActivity profile = myProfile(jid);
        Views.tap(profile.findViewById(R.id.profile_avatar));
        choose(1);
        albumAnswers(profile, photo("a.jpg"));
        // the crop screen (UGCSelectActivity in avatar mode) answers with the cropped photo
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UGCSelectActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(13, crop.intent.getIntExtra("mode", 0));
        Intent cropped = new Intent();
        cropped.putExtra("path", photo("a-cropped.jpg"));
        shadowOf(profile).receiveResult(crop.intent, 13, cropped);
        // the local record takes the uploaded avatar's key once the server has it
        for (int i = 0; i < 50 && UserInfo.queryUserInfoByJid(jid).avatar == null; i++) {
            Session.settle(100);
        }
        assertTrue(UserInfo.queryUserInfoByJid(jid).avatar != null);
    }

    /** My avatar album shows my last avatars; an older one is deleted from it. */
    @Test
    public void avatarAlbumShowsAndDeletes() throws Exception {
        String jid = Session.login("008613900000082");
        for (String name : new String[]{"b1.jpg", "b2.jpg"}) {
            Session.Result uploaded = new Session.Result();
            UserRequester.getInstance().uploadLocalAvatar(photo(name), uploaded);
            uploaded.await();
        }
        ProfileActivity profile = myProfile(jid);
        Views.tap(profile.findViewById(R.id.profile_avatar));
        choose(2);
        Activity album = AppRunner.next(profile, 3000);
        assertEquals(ImagePagerActivity.class, album.getClass());
        ViewPager pager = (ViewPager) album.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Views.tap(album.findViewById(R.id.album_Comment_btn));
        for (int i = 0; i < 30 && pager.getAdapter().getCount() == 2; i++) {
            Session.settle(100);
        }
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** A photo from the album, placed and saved, becomes my profile cover. */
    @Test
    public void albumPhotoBecomesMyCover() throws Exception {
        String jid = Session.login("008613900000083");
        ProfileActivity profile = myProfile(jid);
        Views.tap(profile.findViewById(R.id.layout_profile_info));
        choose(0);
        albumAnswers(profile, photo("c.jpg"));
        Session.settle(300);
        Views.tap(profile.findViewById(R.id.right_tv_btn));
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Session.settle(100);
        }
        assertEquals(profile.getString(R.string.profile_bg_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.queryUserInfoByJid(jid).background != null);
    }
}
