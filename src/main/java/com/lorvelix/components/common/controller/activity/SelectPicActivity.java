/*
 * Lists device images from the media store in a grid and returns either the tapped image's path or
 * a photo taken on the camera screen to the calling activity. onCreate reads the launch extras,
 * binds PicAdapter to the shared mImgPathList and starts SearchPhotoTask. That task queries off
 * the main thread, then fills the same list in onPostExecute and notifies the adapter. A tap in
 * MODE_JUST_BACK finishes with a one-element path list under EXTRA_RESULT_DATA, while the camera
 * button starts UGCCameraActivity for a result that onActivityResult passes back under EXTRA_PATH.
 */
package com.lorvelix.components.common.controller.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends QDActivity implements View.OnClickListener{
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_EMPTY_TXT = "empty_txt";
    /**
     * Read as a timestamp compared against the media store datetaken column; when missing, it
     * defaults to 0 and no date filter applies.
     */
    public static final String EXTRA_NEAR_DATE = "near_data";
    public static final String EXTRA_RESULT_DATA = "result_data";
    public static final String EXTRA_PATH = "path";

    /**
     * Default mode, and the only mode in which a grid tap does anything.
     */
    public static final int MODE_JUST_BACK = 0x01;
    private static final int CODE_TAKE_PICTURE = 101;

    /**
     * PicAdapter holds this same list as its data, and SearchPhotoTask replaces its contents on
     * the main thread; reassigning the field would leave the adapter on the old list.
     */
    private List<String> mImgPathList = new ArrayList<String>();
    PicAdapter mAdapter;
    private GridView mGridView;
    private TextView mTVEmpty;
    private View mBtnTakePicture;
    int mMode = MODE_JUST_BACK;
    private TextView titleTv;
    /**
     * A value of 0 or less makes SearchPhotoTask skip the datetaken condition.
     */
    private long mSinceDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_avater_activity);
        String emptyTip = "";
        if (null != getIntent()) {
            mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_JUST_BACK);
            mSinceDate = getIntent().getLongExtra(EXTRA_NEAR_DATE, 0);
            emptyTip = getIntent().getStringExtra(EXTRA_EMPTY_TXT);
        }
        initTitle();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        mAdapter = new PicAdapter(this, mImgPathList);
        mGridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
        // The column width is screen width plus 300 pixels, divided by three; for example, a 1080
        // px wide screen gives (1080 + 300) / 3 = 460.
        mGridView.setColumnWidth((dm.widthPixels + 300) / 3);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);
        mTVEmpty = (TextView) findViewById(R.id.tv_empty);
        // Keeps the layout's default text when the extra is absent or blank; TextUtils.isEmpty
        // accepts null.
        if (!TextUtils.isEmpty(emptyTip)) {
            mTVEmpty.setText(emptyTip);
        }
        mBtnTakePicture= findViewById(R.id.btn_take_picture);
        mBtnTakePicture.setVisibility(View.VISIBLE);
        mBtnTakePicture.setOnClickListener(this);

        // Loading starts only after the adapter is attached, so onPostExecute always has an
        // adapter to notify.
        SearchPhotoTask task = new SearchPhotoTask();
        task.execute();
    }
    private void initTitle(){
        View actionbar=findViewById(R.id.action_bar);
        actionbar.setBackgroundResource(R.color.color_album_title);
        ImageView backIv = (ImageView) findViewById(R.id.actionbar_back);
        backIv.setImageResource(R.drawable.global_btn_top_return);
        backIv.setOnClickListener(this);
        titleTv= (TextView) findViewById(R.id.actionbar_title);
        titleTv.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleTv.setText(R.string.picker_image_title);
        findViewById(R.id.empty_view).setBackgroundColor(getResources().getColor(R.color.color_313139));
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (MODE_JUST_BACK == mMode) {
                // Returns without a result when the selection already holds 9 or more paths.
                if (mAdapter.selected.size() >= 9) {
                    return;
                }

                CheckBox ck = (CheckBox) (view.findViewById(R.id.picker_photo_grid_item_cb));
                String imgPath = null;
                if (ck != null) {
                    ck.setChecked(true);
                }
                // Appending every grid path and then clearing leaves the selection empty, so the
                // result carries only the tapped path.
                mAdapter.selected.addAll(mAdapter.selected.size(), mAdapter.mData);
                mAdapter.selected.clear();
                reflash();

                // Position indexes mData directly because the grid has no header rows.
                imgPath = mAdapter.getItem(position);
                if (!mAdapter.selected.contains(imgPath)) {
                    mAdapter.selected.add(imgPath);
                    reflash();
                }
                Intent intent = new Intent();
                // The ArrayList travels as a Serializable extra and holds exactly one path here.
                intent.putExtra(EXTRA_RESULT_DATA, mAdapter.selected);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        // Posts notifyDataSetChanged through runOnUiThread; the click handler that calls it
        // already runs on the main thread.
        private void reflash() {
            SelectPicActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                // An explicit cancel tells the caller that nothing was picked.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_tv_btn:
                // Finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED unless a result was set earlier.
                finish();
                break;
            case R.id.btn_take_picture:
                Intent intent = new Intent();
                intent.setClass(this, UGCCameraActivity.class);
                intent.putExtra("is_public", true);
                intent.putExtra("mode", 4);
                intent.putExtra("jt", true);
                startActivityForResult(intent, CODE_TAKE_PICTURE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the camera screen is cancelled, this activity stays open on the grid.
        if (requestCode == CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Forwards the camera screen's "path" extra unchanged; in this case the caller must
            // read EXTRA_PATH, not EXTRA_RESULT_DATA.
            intent.putExtra(EXTRA_PATH, data.getStringExtra("path"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Grid adapter over the activity's path list; only the activity's click handler fills the
     * selected list.
     */
    class PicAdapter extends BaseAdapter{
        private List<String> mData;
        private DisplayImageOptions option = DisplayImageOptions.createSimple();
        public ArrayList<String> selected = new ArrayList<String>();
        private Context mContext;

        public PicAdapter(Context context, List<String> data) {
            mContext = context;
            mData = data;
            // Gives the decoding options equal height and width, both the SystemTool.dip2px value
            // for 100, so the decode target is square.
            option.getDecodingOptions().outHeight = SystemTool.dip2px(mContext, 100.0F);
            option.getDecodingOptions().outWidth =option.getDecodingOptions().outHeight ;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                // mContext is cast to Activity to reach its inflater, so the adapter must be built
                // with an Activity.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, null);
            }
            // A recycled view already carries its holder; only a freshly inflated view is looked
            // up and sized.
            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                holder.photoIv = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
                convertView.setTag(holder);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int threePx = SystemTool.dip2px(mContext, 20.0F);
                ViewGroup.LayoutParams layoutParams = holder.photoIv.getLayoutParams();
                // Each cell side is a third of the display width after subtracting the dip2px
                // value for 20; for example, a 1080 px width minus 60 px gives 340.
                layoutParams.width = (width - threePx) / 3;
                layoutParams.height = (width - threePx) / 3;
                holder.photoIv.setLayoutParams(layoutParams);
            }
            // The placeholder is set first so a recycled cell does not show its previous image
            // while the new one loads.
            holder.photoIv.setImageResource(R.drawable.pictures_no);
            String imgPath = mData.get(position);
            ImageLoader.getInstance().displayImage("file://" + imgPath, holder.photoIv, option);

            return convertView;
        }

        private class ViewHolder {
            ImageView photoIv;
        }
    }

    private class SearchPhotoTask extends AsyncTask<String, Integer, String> {
        /**
         * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs
         * after the background work ends.
         */
        private final List<String> mFoundPaths = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getContentResolver();
            Cursor cursor = null;
            // With a date set, only images taken at or after it are returned; both queries list
            // the newest first.
            if (mSinceDate > 0) {
                cursor = cr.query(image, null, "(mime_type=?" + " or " + "mime_type=?" + " or " + "mime_type=? )"
                        + "AND datetaken>=?", new String[] { "image/jpeg", "image/png", "image/jpg", mSinceDate + "" }, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
            } else {
                cursor = cr.query(image, null, "mime_type=?" + " or " + "mime_type=?" + " or " + "mime_type=?",
                        new String[] { "image/jpeg", "image/png", "image/jpg" }, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
            }
            // Paths are gathered into a task-local list and handed to the adapter's list on the main thread.
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                mFoundPaths.add(filePath);
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The empty view is attached only once loading ends, so the empty tip does not appear
            // while the query is still running.
            mGridView.setEmptyView(findViewById(R.id.empty_view));
            // Clearing first means the list holds exactly this query's results.
            mImgPathList.clear();
            mImgPathList.addAll(mFoundPaths);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }

    }

}
