package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.GridView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.AddByQrcode4AlbumActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.ScanQrCodeActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.ugc.Gallery;
import com.lorvelix.utils.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a user by their QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    /** From the scanner's album, a picture of someone's QR card opens their profile. */
    @Test
    public void qrCardFromAlbumOpensProfile() throws Exception {
        String other = Session.user("008613900000091");
        // their QR card as the card dialog shows it: the code on white
        Bitmap code = QrCodeUtils.getInstance().createUserQrBitmap(UserInfo.queryUserInfoByJid(other), null);
        Bitmap card = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.jpg");
        FileOutputStream out = new FileOutputStream(file);
        card.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        Gallery.show(file.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        Session.login("008613900000092");

        MainActivity main = BuddyJobsTest.buddiesTab(false);
        Views.tap(main.findViewById(R.id.scan_qrcode));
        Activity scan = AppRunner.next(main, 2000);
        assertEquals(ScanQrCodeActivity.class, scan.getClass());
        Views.tap(scan.findViewById(R.id.scan_album_iv));
        Activity album = AppRunner.next(scan, 2000);
        assertEquals(AddByQrcode4AlbumActivity.class, album.getClass());
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        for (int i = 0; i < 30 && grid.getChildCount() == 0; i++) {
            Session.settle(100);
        }
        Views.tap(grid.getChildAt(0).findViewById(R.id.picker_photo_grid_item_img));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("jid"));
    }
}
