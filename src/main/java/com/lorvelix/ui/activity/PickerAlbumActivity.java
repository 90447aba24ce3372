/*
 * Picker for images from the media store, shown in a grid with a drop-down list of albums. Intent
 * extras choose the mode, the selection limit, the starting quality and an optional earliest date;
 * mode 11 shows a continue bar, mode 12 hides the preview, quality and confirm controls and shows
 * a camera button, and other modes show preview and quality controls. LoadAlbumsTask builds both
 * the flat picture list and the album groups off the UI thread and hands them to the grid and list
 * adapters. Selections go back to the caller as an "imgs" path list plus a "ClarityType" quality,
 * either directly or after ImageZoomActivity replies, while the camera's reply returns a single
 * "path".
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.entity.AlbumThumb;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.entity.QdSize;
import com.lorvelix.model.AlbumGroup;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.AlbumAdapter;
import com.lorvelix.ui.adapter.BucketListAdapter;
import com.lorvelix.ui.fragment.SelectPicQualityFragment;
import com.lorvelix.utils.AlbumManager;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickerAlbumActivity extends QDActivity implements View.OnClickListener {

    private SelectPicQualityFragment qualityFragment;
    private GridView gridView;
    TextView previewButton;
    private TextView countText, sendButton, emptyText;
    TextView titleText;
    private TextView bottomPickerText;

    private View takePictureButton;
    // ------------------popview---------------------
    ImageView arrowIcon;
    View listBottom;
    ListView listView;
    private View listBackground;

    /**
     * Earliest DATE_TAKEN to include, from the "near_data" extra; 0 or less means no date filter.
     */
    private long nearDate;
    private View secondBar;
    /**
     * Album groups for the drop-down list, with the all-pictures group first; null until
     * LoadAlbumsTask finishes.
     */
    private List<AlbumGroup> albums;

    /**
     * Flat picture list for the grid; replaced by the loaded list once the task finishes and
     * passed to albumAdapter through setAlbums.
     */
    private List<LocalAlbum> localAlbums = new ArrayList<LocalAlbum>();

    AlbumAdapter albumAdapter;

    /**
     * Layout mode; 10 holds only when there is no intent, since an intent without a "mode" extra
     * yields 12.
     */
    int mode = 10;

    /**
     * Selection limit shown in the count text; the intent's "maxSize" extra overrides it.
     */
    int maxSize = 9;
    int currentSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picker_album_activity);

        String empty_text = "";
        // Starting picture quality handed to the quality fragment; stays 0 if the extra is absent.
        byte quality = 0;
        if (getIntent() != null) {
            mode = getIntent().getIntExtra("mode", 12);
            maxSize = getIntent().getIntExtra("maxSize", maxSize);
            quality = getIntent().getByteExtra("ClarityType", (byte) 0);
            currentSize = getIntent().getIntExtra("currentSize", currentSize);
            nearDate = getIntent().getLongExtra("near_data", 0);
            empty_text = getIntent().getStringExtra("empty_txt");
        }

        // Must run before the mode branches below, because it assigns previewButton, which every
        // branch uses.
        initActionBar();

        qualityFragment = (SelectPicQualityFragment) getSupportFragmentManager().findFragmentById(R.id.quality_frag);
        // The send button lives in the fragment's view, so the fragment is looked up and given its
        // quality before the button is wired.
        qualityFragment.setQuality(quality);
        // ------------------------------底部按钮-----------------------
        sendButton = (TextView) qualityFragment.getView().findViewById(R.id.btn_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        if (!TextUtils.isEmpty(empty_text)) {
            emptyText.setText(empty_text);
        }
        // -----------------相册列表显示
        listView = (ListView) findViewById(R.id.listview);
        listBackground = findViewById(R.id.bg_listview);
        listBottom = findViewById(R.id.list_bottom);
        secondBar = findViewById(R.id.picker_bottom_sencond_bar);
        countText = (TextView) findViewById(R.id.tv_picker_count);
        bottomPickerText = (TextView) findViewById(R.id.tv_bottom_picker);

        // Mode 11: the second bar is the confirm button, labelled to continue, while the quality
        // controls and preview are hidden.
        if (mode == 11) {

            secondBar.setVisibility(View.VISIBLE);
            secondBar.setOnClickListener(this);
            qualityFragment.getView().setVisibility(View.GONE);
            bottomPickerText.setText("继续");
            countText.setText("");
            previewButton.setVisibility(View.GONE);

        } else if (mode == 12) {
            // Mode 12: no preview, quality or confirm bar; the camera button is the extra way out,
            // returning one taken photo.
            previewButton.setVisibility(View.GONE);
            qualityFragment.getView().setVisibility(View.GONE);
            secondBar.setVisibility(View.GONE);
            takePictureButton = findViewById(R.id.btn_take_picture);
            takePictureButton.setVisibility(View.VISIBLE);
            takePictureButton.setOnClickListener(this);

        } else {
            // Any other mode: preview and quality controls show, and preview stays disabled until
            // updateSelectedCount sees a selection.
            secondBar.setVisibility(View.GONE);
            previewButton.setVisibility(View.VISIBLE);
            qualityFragment.getView().setVisibility(View.VISIBLE);
            previewButton.setEnabled(false);
        }
        listBackground.setOnClickListener(this);
        listView.setOnItemClickListener(new AlbumItemClickListener(this));
        albumAdapter = new AlbumAdapter(this, localAlbums);
        gridView = (GridView) findViewById(R.id.picker_images_gridview);
        gridView.setAdapter(albumAdapter);
        // The grid starts empty and fills when the task posts its result; the album list adapter
        // is created there too.
        new LoadAlbumsTask().execute();
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    private void initActionBar() {
        mTintManager.setStatusBarTintResource(R.color.global_bar_color);
        findViewById(R.id.action_bar).setBackgroundResource(R.color.global_bar_color);
        ImageView left = (ImageView) findViewById(R.id.actionbar_back);
        left.setOnClickListener(this);
        left.setImageResource(R.drawable.camera_btn_close);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setTextColor(Color.WHITE);
        // The title names the default all-pictures view; tapping it or the arrow toggles the album
        // list.
        titleText.setText("相机胶卷");
        arrowIcon = (ImageView) findViewById(R.id.chat_relation_icon);
        arrowIcon.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.drawable.global_btn_top_c_down);
        arrowIcon.setSelected(false);
        titleText.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        previewButton = (TextView) findViewById(R.id.right_tv_btn);
        previewButton.setText("预览");
        previewButton.setTextColor(getResources().getColorStateList(R.drawable.actionbar_btn_text_color_white));
        previewButton.setVisibility(View.VISIBLE);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ViewGroup.LayoutParams para = listView.getLayoutParams();
            // Makes the album list as tall as the display is wide, in pixels, each time the window
            // gains focus.
            para.height = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the view down by 30% of its own height and back: REVERSE with one repeat gives two
        // 500 ms legs, one second in all.
        TranslateAnimation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.3f);
        animationUp.setRepeatMode(Animation.REVERSE);
        animationUp.setRepeatCount(1);
        animationUp.setDuration(500);
        // Posted to run one second after resuming; the listener below is attached before that
        // delay ends.
        arrowIcon.postDelayed(new AlbumSlideRunnable(this, animationUp), 1000);
        animationUp.setAnimationListener(new AnimationRepeatListener(this, animationUp));
    }

    private Animation.AnimationListener animationListener = new SlideAnimationListener(this);

    /**
     * Half-turn about the arrow's centre, from 180 to 360 degrees, reused by both showAlbumList
     * and hideAlbumList.
     */
    private Animation rotateAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 加载媒体库图片
    private class LoadAlbumsTask extends AsyncTask<String, Object, String> {

        private final List<LocalAlbum> loaded = new ArrayList<LocalAlbum>();
        private List<AlbumGroup> loadedGroups;

        @Override
        protected String doInBackground(String... params) {
            return queryAlbums(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onAlbumsLoaded(s);
        }

        /**
         * Runs on the background thread: reads the thumbnail map, queries pictures newest first,
         * keeps those that exist on disk with a usable size, then builds the album groups.
         */
        protected String queryAlbums(String... params) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor;
            ContentResolver mContentResolver = getContentResolver();
            HashMap<Integer, AlbumThumb> thumb = queryThumbnails();

            // With a date set, only pictures taken at or after it are kept; DATE_TAKEN is in
            // milliseconds, so nearDate has to be as well.
            if (nearDate > 0) {
                cursor = mContentResolver.query(mImageUri, null,
                        "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? )AND "
                                + MediaStore.Images.Media.DATE_TAKEN + ">=?",
                        new String[] { "image/jpeg", "image/png", "image/jpg", nearDate + "" },
                        MediaStore.Images.Media.DATE_TAKEN + " desc");
            } else {
                cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png", "image/jpg" },
                        MediaStore.Images.Media.DATE_TAKEN + " desc");
            }

            loaded.clear();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                // 判断图片是否存在
                if (new File(path).exists()) {
                    // 判断图片宽高
                    QdSize size = BitmapUtils.readImageSize(path);
                    // Pictures whose size reads as zero or negative in either dimension are left
                    // out.
                    if (size.height > 0 && size.width > 0) {
                        LocalAlbum album = new LocalAlbum();
                        album.path = path;
                        int iamgeId = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Images.Media._ID));

                        LogUtil.v("WLTest", "imageId:" + iamgeId);
                        // The thumbnail is matched by the image's _ID; a picture with no entry in
                        // the map gets an empty thumbPath.
                        album.thumbPath = thumb.get(iamgeId) == null ? "" : thumb.get(iamgeId).thumbPath;
                        loaded.add(album);
                    }
                }
            }
            cursor.close();
            // Album groups come from AlbumManager; a group holding every kept picture is then put
            // at index 0, so the list opens with it. That group shares the same loaded list that
            // later becomes localAlbums.
            loadedGroups = AlbumManager.getInstance().getAlbumGroups(false);
            AlbumGroup group = new AlbumGroup();
            group.name = "全部";
            group.albums = loaded;
            group.count = loaded.size();
            loadedGroups.add(0, group);
            return null;
        }

        protected void onAlbumsLoaded(String s) {
            // Runs on the UI thread; the grid and the all-pictures group now share one list
            // instance.
            localAlbums = loaded;
            albums = loadedGroups;
            gridView.setEmptyView(findViewById(R.id.empty_view));
            if (albumAdapter != null) {
                albumAdapter.setAlbums(localAlbums);
            }
            // Creates the album list adapter unless one is already attached; showAlbumList makes
            // the same check, so whichever runs first with albums loaded sets it.
            if (listView.getAdapter() == null) {
                listView.setAdapter(new BucketListAdapter(PickerAlbumActivity.this, albums));
            }
            super.onPostExecute(s);
        }

    }

    /**
     * Builds a map from image _ID to thumbnail path from the thumbnail table; it is read before
     * the picture query so each picture can look up its thumbnail.
     */
    private HashMap<Integer, AlbumThumb> queryThumbnails() {
        Cursor query = null;
        HashMap<Integer, AlbumThumb> thumb = new HashMap<Integer, AlbumThumb>();
        try {
            String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };

            query = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null,
                    null, null);
            if (query != null) {
                // The do/while reads the row that moveToFirst lands on before advancing, so the
                // first thumbnail is included.
                query.moveToFirst();
                int imageIndex = query.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = query.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                do {
                    AlbumThumb albumThumb = new AlbumThumb();
                    if (query.getColumnCount() > 0) {
                        albumThumb.imageid = query.getInt(imageIndex);
                        albumThumb.thumbPath = query.getString(dataIndex);
                        thumb.put(albumThumb.imageid, albumThumb);
                    }
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            // 出错时返回已读取的缩略图
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return thumb;
    }

    private void showAlbumList() {
        // The adapter is created once the albums are loaded, on the first open or when loading
        // finishes. Later opens reuse it with the same albums list.
        if (listView.getAdapter() == null && albums != null) {
            BucketListAdapter adapter = new BucketListAdapter(this, albums);
            listView.setAdapter(adapter);
        }

        // The list slides in and the background fades in over 300 ms; the arrow switches to its up
        // icon and turns with the shared rotation.
        AnimationUtil.topIn(listView, 300, 0);
        AnimationUtil.fadeIn(listBackground, 300, 0);
        arrowIcon.setImageResource(R.drawable.global_btn_top_c_up);
        arrowIcon.startAnimation(rotateAnimation);
        rotateAnimation.setDuration(300);
        rotateAnimation.setAnimationListener(animationListener);

    }

    final void hideAlbumList() {
        // Mirrors showAlbumList: the list slides out, the background fades out, and the arrow
        // turns back to its down icon.
        AnimationUtil.topOut(listView, 300, 0);
        AnimationUtil.fadeOut(listBackground, 300, 0);
        rotateAnimation.setDuration(300);
        rotateAnimation.setAnimationListener(animationListener);
        arrowIcon.startAnimation(rotateAnimation);
        arrowIcon.setImageResource(R.drawable.global_btn_top_c_down);

    }

    @Override
    public void onClick(View v) {
        // Send and the confirm bar both return RESULT_OK with the selected paths as "imgs" and the
        // fragment's quality as "ClarityType".
        switch (v.getId()) {
            case R.id.btn_send:
                Intent intd = new Intent();
                if (albumAdapter != null) {
                    intd.putStringArrayListExtra("imgs", albumAdapter.selectedPaths);
                    LogUtil.v("WLTest","quality:"+qualityFragment.getQuality());
                    intd.putExtra("ClarityType", qualityFragment.getQuality());
                }
                setResult(Activity.RESULT_OK, intd);
                finish();
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_tv_btn:
                previewSelected();
                break;
            case R.id.actionbar_title:
            case R.id.chat_relation_icon:
            case R.id.bg_listview:
                // Title, arrow and dimmed background all toggle the album list; the arrow's
                // selected state decides which way.
                if (arrowIcon.isSelected()) {
                    hideAlbumList();
                } else {
                    showAlbumList();
                }
                break;
            case R.id.btn_take_picture:// 单选拍照直接返回
                Intent it = new Intent();
                it.setClass(this, UGCCameraActivity.class);
                it.putExtra("is_public", true);
                it.putExtra("mode", 4);
                it.putExtra("jt", true);
                it.putExtra("video_enable", false);
                it.putExtra("gif_enable", false);
                // Request 101 is the camera; with RESULT_OK, onActivityResult returns its single
                // photo path under "path" instead of "imgs".
                startActivityForResult(it, 101);
                break;
            case R.id.picker_bottom_sencond_bar:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imgs", albumAdapter.selectedPaths);
                intent.putExtra("ClarityType", qualityFragment.getQuality());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    private void previewSelected() {
        // An empty selection does nothing; otherwise ImageZoomActivity gets the paths and quality
        // under request code 1 and replies through the result-code switch.
        List<String> selectPath = albumAdapter.getSelectedPaths();
        if (selectPath.size() != 0) {
            Intent intent = new Intent(this, ImageZoomActivity.class);
            // The cast needs getSelectedPaths to return an ArrayList.
            intent.putStringArrayListExtra("imgs", (ArrayList<String>) selectPath);
            intent.putExtra("ClarityType", qualityFragment.getQuality());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's reply is identified by request code; all other replies are told apart by
        // result code only.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {// 拍照结束
                Intent it = new Intent();
                it.putExtra("path", data.getStringExtra("path"));
                setResult(RESULT_OK, it);
                finish();

            }
        } else
            switch (resultCode) {
                // 0 is the cancel code, so any screen cancelled back to here closes this one too.
                case 0:
                    finish();
                    break;
                case 17:// 更新已选图片和清晰度
                    // 17 keeps this screen open, copying the preview's edited selection and
                    // quality back into the adapter and fragment.
                    ArrayList<String> listd = data.getStringArrayListExtra("list");
                    albumAdapter.setSelectedPaths(listd);
                    qualityFragment.setQuality(data.getByteExtra("ClarityType", (byte) 0));
                    break;
                case 18:// 直接返回选中的图片
                    // 18 finishes straight from the preview, passing its list and quality on to
                    // this activity's caller.
                    ArrayList<String> listDone = data.getStringArrayListExtra("list");
                    int typeDone = data.getIntExtra("ClarityType", 0);
                    Intent intd = new Intent();
                    if (albumAdapter != null) {
                        intd.putStringArrayListExtra("imgs", listDone);
                        intd.putExtra("ClarityType", typeDone);
                    }
                    setResult(Activity.RESULT_OK, intd);
                    finish();
                    break;

                default:
                    break;
            }

    }

    /**
     * Shows the count against the limit, e.g. 3 with maxSize 9 gives "(3/9)"; any positive count
     * enables send and preview, while 0 or less disables both.
     */
    public void updateSelectedCount(int count) {
        countText.setText("(" + count + "/" + maxSize + ")");
        if (count > 0) {
            sendButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
    }
}
