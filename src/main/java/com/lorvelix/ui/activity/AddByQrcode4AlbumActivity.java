/*
 * Lets the user pick an image from the device's JPEG and PNG photos and acts on the string the
 * photo adapter reports for it: open a profile, join a group, or open a web page. onCreate wires a
 * grid backed by PhotoPickerAdapter to the shared localAlbums list, then starts LoadAlbumTask. The
 * task fills localAlbums and albumFolders off the main thread, and its onPostExecute pushes them
 * into both adapters. Tapping the title toggles the folder list, with arrowView's selected flag as
 * the open/closed state. onResult runs when the adapter calls back through
 * PhotoPickerAdapter.ResultCallback.
 */
package com.lorvelix.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.entity.AlbumThumb;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.model.AlbumGroup;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.BucketListAdapter;
import com.lorvelix.ui.adapter.PhotoPickerAdapter;
import com.lorvelix.utils.AlbumManager;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddByQrcode4AlbumActivity extends QDActivity
        implements View.OnClickListener, PhotoPickerAdapter.ResultCallback{

    private GridView imageGrid;
    private TextView qualityButton;
    private ImageView arrowView;
    TextView titleView;
    ListView albumListView;
    /**
     * Folder list for the dropdown; stays null until the background load finishes, which
     * showAlbumList checks.
     */
    private List<AlbumGroup> albumFolders;
    /**
     * One list instance shared by the grid adapter, the combined folder and the loader;
     * doInBackground clears and refills it in place.
     */
    private List<LocalAlbum> localAlbums = new ArrayList<LocalAlbum>();
    PhotoPickerAdapter albumAdapter;
    private int maxSelectCount = 9;
    private int selectedIndex = 0;
    private TextView rightTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_qrcode_album_layout);
        initActionBar();

        albumListView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.picker_bottombar).setVisibility(View.VISIBLE);
        albumListView.setOnItemClickListener(new GalleryItemClickListener(AddByQrcode4AlbumActivity.this) );

        albumAdapter = new PhotoPickerAdapter(this, localAlbums);
        albumAdapter.setListener(this);

        imageGrid = (GridView) findViewById(R.id.picker_images_gridview);
        qualityButton = (TextView) findViewById(R.id.picker_bottombar_quality);
        qualityButton.setOnClickListener(this);

        imageGrid.setAdapter(albumAdapter);
        new LoadAlbumTask().execute();
    }

    private void initActionBar() {
        mTintManager.setTintResource(R.color.color_album_title);
        findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);

        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.global_btn_top_close);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText("相机胶卷");

        arrowView = (ImageView) findViewById(R.id.chat_relation_icon);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setImageResource(R.drawable.global_btn_bottom_down);
        arrowView.setSelected(false);

        titleView.setOnClickListener( this);

        rightTextView = (TextView) findViewById(R.id.right_tv_btn);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * Builds a map from image id to its thumbnail row. An empty or null cursor yields an empty
     * map. A repeated IMAGE_ID keeps the last row read, because put overwrites. The cursor is
     * closed in finally even if reading throws.
     */
    private HashMap<Integer, AlbumThumb> loadThumbnails() {
        HashMap<Integer, AlbumThumb> thumbnailList = new HashMap<Integer, AlbumThumb>();
        Cursor c = null;
        try {
            String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            c = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);

            if (c != null && c.moveToFirst()) {
                int imageColumn = c.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = c.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    AlbumThumb t = new AlbumThumb();
                    t.imageid = c.getInt(imageColumn);
                    t.thumbPath = c.getString(dataColumn);
                    LogUtil.verbose("WLTest","thumb imageid:" + t.imageid + ", thumbPath:" + t.thumbPath);
                    thumbnailList.put(t.imageid, t);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return thumbnailList;
    }


    private class LoadAlbumTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread: loads thumbnails first so each image row can look up its
            // thumbnail path by _ID.
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = AddByQrcode4AlbumActivity.this.getContentResolver();
            HashMap<Integer, AlbumThumb> thumbLists = loadThumbnails();

            // A null projection returns all columns; only image/jpeg or image/png rows are kept,
            // newest DATE_TAKEN first, so the grid starts with the latest photos.
            Cursor cursor = cr.query(imageUri, null, "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " desc");
            localAlbums.clear();
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                LogUtil.verbose(TAG, "orientation:" + orientation);

                // Skips rows whose file no longer exists on disk, and images whose read size has a
                // zero or negative side.
                if (new File(imagePath).exists()) {
                    QdSize size = BitmapUtils.readImageSize(imagePath);
                    if (size.height <= 0 || size.width <= 0) {
                        continue;
                    }
                    LocalAlbum a = new LocalAlbum();
                    a.path = imagePath;
                    int imageid = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    // Images with no thumbnail row get an empty thumbPath rather than null.
                    a.thumbPath = thumbLists.get(imageid) == null ? "" : thumbLists.get(imageid).thumbPath;

                    localAlbums.add(a);
                }
            }
            cursor.close();

            // A combined group holding every loaded image is inserted at index 0, so it heads the
            // folder list ahead of the groups from AlbumManager.
            albumFolders = AlbumManager.getInstance().getAlbumGroups(false);
            AlbumGroup folder = new AlbumGroup();
            folder.name = "全部";
            folder.albums = localAlbums;
            folder.count = localAlbums.size();
            albumFolders.add(0, folder);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after loading; replaces any folder adapter that
            // showAlbumList set earlier, so the list shows the loaded folders.
            if (albumAdapter != null) {
                albumAdapter.setAlbums(localAlbums);
            }
            albumListView.setAdapter(new BucketListAdapter(AddByQrcode4AlbumActivity.this, albumFolders));
            super.onPostExecute(result);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the folder dropdown and marks arrowView selected; onClick reads that flag to decide
     * whether the next title tap shows or hides.
     */
    private void showAlbumList() {
        // The adapter is built on the first show once albumFolders exists; loading also sets a
        // fresh adapter when it finishes.
        if (albumListView.getAdapter() == null && albumFolders != null) {
            BucketListAdapter adapter = new BucketListAdapter(AddByQrcode4AlbumActivity.this, albumFolders);
            albumListView.setAdapter(adapter);
        }
        AnimationUtil.topIn(albumListView, 300, 0);
        arrowView.setImageResource(R.drawable.global_btn_bottom_up);
        arrowView.setSelected(true);
    }

    /**
     * Mirror of showAlbumList: slides the list out and clears the selected flag so the next title
     * tap reopens it.
     */
    final void hideAlbumList() {
        AnimationUtil.topOut(albumListView, 300, 0);
        arrowView.setSelected(false);
        arrowView.setImageResource(R.drawable.global_btn_bottom_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_title:
                if (arrowView.isSelected()) {
                    hideAlbumList();
                } else {
                    showAlbumList();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Does nothing when boo is false. Otherwise it shows progress, vibrates for 300 ms and plays
     * the scan sound, then routes data by its prefix.
     */
    @Override
    public void onResult(boolean boo, String data) {
        if(boo){
            showProgressDialog(R.string.doing);
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            // MediaPlayer.create returns a player that is already prepared; the completion
            // listener receives mp so the player can be dealt with once playback ends.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.sc_scanned);
            if (mp.isPlaying()) {
                mp.reset();
            }
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
            mp.setOnCompletionListener(new PlayerCompletionListener(this, mp));
            // User code: the text after userQrDir is the jid. The current user's own jid and any
            // other jid both open ProfileActivity; only the own-jid branch plays the slide
            // transition.
            if (data.startsWith(QrCodeUtils.getInstance().userQrDir)) {
                String jid = data.substring(QrCodeUtils.getInstance().userQrDir.length());
                if (jid.equals(CurrentUser.getUser().jid)) {
                    Intent intent = new Intent(AddByQrcode4AlbumActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", CurrentUser.getUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else {
                    Intent intent = new Intent(AddByQrcode4AlbumActivity.this, ProfileActivity.class);
                    intent.putExtra("jid", jid);
                    startActivity(intent);
                    finish();
                    dismissProgressDialog();
                }
            } else if (data.contains(QrCodeUtils.getInstance().groupQrDir)) {
                try {
                    String dir = QrCodeUtils.getInstance().groupQrDir;
                    int separatorIndex = data.indexOf("/",dir.length());
                    String gid = data.substring(dir.length(),separatorIndex);
                    int separatorIndex1 = data.indexOf("/", separatorIndex + 1);
                    String txt = data.substring(separatorIndex + 1,separatorIndex1);
                    String code= data.substring(separatorIndex1+ 1);
                    // 加入圈子
                    GroupMessageEngine.getInstance().joinGroup(gid, code, Long.parseLong(txt), new GroupJoinCallback(this));
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    dismissProgressDialog();
                }
            } else {
                // Any other content is URL-encoded and appended to the server's QRcode/content/
                // path, then shown in the web view.
                Intent intent = new Intent(AddByQrcode4AlbumActivity.this, QDWebViewActivity.class);
                intent.putExtra("url", ServerUrls.getImHuoxingUrl() + "QRcode/content/" + URLEncoder.encode(data));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                dismissProgressDialog();
            }
        }
    }
}
