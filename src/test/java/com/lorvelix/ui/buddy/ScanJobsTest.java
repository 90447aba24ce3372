package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.AddByQrcode4AlbumActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.ScanQrCodeActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.utils.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a user by their QR code (E5, E6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    /** The phone's gallery: one JPEG picture. */
    public static class Gallery extends ContentProvider {
        static String picture;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA});
            }
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            images.addRow(new Object[]{1, picture, "0", "Camera"});
            return images;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** E5 + E6: from the scanner's album, a picture of someone's QR card opens their profile. */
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
        Gallery.picture = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        Session.login("008613900000092");

        ScanQrCodeActivity scan = AppRunner.start(ScanQrCodeActivity.class, new Intent());
        scan.findViewById(R.id.scan_album_iv).performClick();
        Activity album = AppRunner.next(scan, 2000);
        assertEquals(AddByQrcode4AlbumActivity.class, album.getClass());
        GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        for (int i = 0; i < 30 && grid.getChildCount() == 0; i++) {
            Session.settle(100);
        }
        grid.getChildAt(0).findViewById(R.id.picker_photo_grid_item_img).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("jid"));
    }
}
