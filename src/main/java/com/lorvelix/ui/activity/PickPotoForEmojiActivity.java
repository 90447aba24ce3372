/*
 * Shows local JPEG and PNG pictures in a grid whose cells are a third of the screen width, and
 * hands a tapped cell's path to EmojiPickClickListener. On create, LoadImagesTask reads the media
 * store off the UI thread and fills imagePaths, which PhotoGridAdapter holds by reference, so the
 * list is refilled in place and the adapter notified. The back arrow opens
 * ImageBucketChooseActivity to narrow the grid to one bucket, and its reply replaces the paths and
 * title. A result code of 11011 from a later screen is passed back to this activity's caller as
 * result 1.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PickPotoForEmojiActivity extends QDActivity implements View.OnClickListener{

    private TextView rightButton,titleView;

    private PhotoGridAdapter adapter;
    private GridView gridView;

    /**
     * Shared with PhotoGridAdapter and rewritten in place by both the loader and bucket results;
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_avater_activity);
        initActionBar();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        adapter = new PhotoGridAdapter(this,imagePaths);
        gridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
        // Example: a 1080-pixel-wide screen gives (1080 + 300) / 3 = 460 pixels per column.
        gridView.setColumnWidth((dm.widthPixels+300)/3);  //根据屏幕分辨率动态设置columnWidth

        gridView.setAdapter(adapter);
        // Started after the adapter is attached, so the grid begins empty and fills when the task
        // posts its result.
        new LoadImagesTask().execute();
    }

    private void initActionBar() {
        findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);
        ImageView left = (ImageView) findViewById(R.id.actionbar_back);
        left.setImageResource(R.drawable.global_btn_top_return);
        left.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText(R.string.picker_image_title);

        rightButton = (TextView) findViewById(R.id.right_tv_btn);
        rightButton.setText(R.string.cancel);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Rather than closing, the back arrow opens the bucket chooser with request code 16;
            // its reply is handled by result code in onActivityResult.
            case R.id.actionbar_back:
                Intent intent = new Intent();
                intent.setClass(this,ImageBucketChooseActivity.class);
                startActivityForResult(intent,16);
                break;
            case R.id.right_tv_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone, not the request code; 0 is the cancel code, so a
        // cancelled reply closes this screen too.
        switch (resultCode){
            case 0:
                finish();
                break;
            case 16:// 选择了相册，显示其中的图片
                // The chosen bucket's paths replace the whole grid, and its name replaces the
                // title.
                imagePaths.clear();
                ArrayList<String> list = data.getStringArrayListExtra("list");
                imagePaths.addAll(list);
                String name = data.getStringExtra("bucketName");
                titleView.setText(name);
                adapter.notifyDataSetChanged();
                break;

            case 11011:  // 把结果交给调用者
                 setResult(1,data);
                 finish();
                break;
            default:
                break;
        }
    }

    class PhotoGridAdapter extends BaseAdapter{

        Context context;
        private List<String> paths;

        public ArrayList<String> selectedPaths = new ArrayList<String>();

        public PhotoGridAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid passes one; the holder is created, and the cell
            // sized, only when a view has no tag yet.
            ViewHolder2 holder = null;
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                v = inflater.inflate(R.layout.picker_photo_grid_item, null);
            }
            if (v.getTag() != null) {
                holder = (ViewHolder2) v.getTag();
            } else {
                holder = new ViewHolder2();
                holder.imageView = (ImageView) v.findViewById(R.id.picker_photo_grid_item_img);
                v.setTag(holder);
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int gridSpace = SystemUtils.dpToPx(context, 20.0F);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                // Each cell is square, a third of the display width after the spacing; e.g. a
                // 1080-pixel display with 60 pixels of spacing gives (1080 - 60) / 3 = 340.
                params.width = (width - gridSpace) / 3;
                params.height = (width - gridSpace) / 3;
                holder.imageView.setLayoutParams(params);
            }
            // Resets a recycled cell to the placeholder before the loader fetches this position's
            // file, so an earlier picture is not left showing while it loads.
            holder.imageView.setImageResource(R.drawable.pictures_no);

            final String path = paths.get(position);

            // A fresh listener on each bind ties the tap to this position's path, so a recycled
            // view does not report the path it showed before.
            holder.imageView.setOnClickListener(new EmojiPickClickListener(this, path));

            ImageLoader.getInstance().displayImage("file://" + path, holder.imageView);
            return v;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder2 {
            ImageView imageView;
        }
    }

    // 加载本地图片
    private class LoadImagesTask extends AsyncTask<String, Object, String> {

        /**
         * Filled in the background and copied into imagePaths only in onImagesLoaded, which runs
         * on the UI thread.
         */
        private final List<String> loadedPaths = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            return loadImages(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onImagesLoaded(s);
        }

        /**
         * 加载图片
         */
        protected String loadImages(String... params) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            // Selects JPEG or PNG rows with the newest DATE_TAKEN first, so the latest pictures
            // appear at the top of the grid.
            Cursor cursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_TAKEN + " desc");
            loadedPaths.clear();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                LogUtil.v("PickPotoForEmojiActivity", "path:" + path);
                loadedPaths.add(path);
            }
            cursor.close();
            return null;
        }

        protected void onImagesLoaded(String s) {
            // Runs on the UI thread after doInBackground; copies the paths into the shared list
            // and redraws the grid.
            imagePaths.clear();
            imagePaths.addAll(loadedPaths);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(s);
        }

    }
}
