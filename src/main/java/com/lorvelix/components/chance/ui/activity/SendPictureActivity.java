/*
 * Preview screen for a picture whose file path comes in the path extra. It shows the image and
 * lets the user pick a time from the TextViews in a scrolling list. The two panels, time selection
 * and send, swap visibility. On send, the displayed image is written as a JPEG into storage, and
 * the new path plus the chosen time, parsed as an integer, come back under path and limit with
 * RESULT_OK. Close returns result 1 and retake returns RESULT_CANCELED.
 */
package com.lorvelix.components.chance.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.protocol.codec.Codec;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.activity.QDBaseActivity;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SendPictureActivity extends QDBaseActivity {

    /**
     * Result key for the chosen time, read from tvTime's text as an integer.
     */
    public static final String LIMIT = "limit";
    /**
     * Used both for the incoming source path and for the outgoing saved path.
     */
    public static final String EXTRA_PATH = "path";

    ImageView ivPicture;
    View layoutSelectTime;
    View layoutSend;
    TextView tvTime;

    private ScrollView mSVTime;

    private int mOutWidth;
    private int mOutHeight;

    /**
     * Holds the source path after onCreate; sendPicture replaces it with the saved JPEG's path.
     */
    String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getExtras().getString(EXTRA_PATH);
        setContentView(R.layout.activity_send_picture);
        layoutSelectTime = findViewById(R.id.ll_select_time);
        layoutSend = findViewById(R.id.ll_send);
        tvTime = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.btn_retake).setOnClickListener(mClickListener);
        findViewById(R.id.btn_send).setOnClickListener(mClickListener);
        findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        findViewById(R.id.view_center).setOnClickListener(mClickListener);
        tvTime.setOnClickListener(mClickListener);
        mSVTime = (ScrollView) findViewById(R.id.scroll_view_time);
        layoutSelectTime.setVisibility(View.GONE);
        layoutSend.setVisibility(View.VISIBLE);
        ivPicture = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage("file://" + mPath, ivPicture);

        // Each child of the scroll view's first child gets the shared listener and is handled by
        // its default branch.
        LinearLayout timeList = (LinearLayout) mSVTime.getChildAt(0);
        for(int i=0; i<timeList.getChildCount(); i++){
            timeList.getChildAt(i).setOnClickListener(mClickListener);
        }
    }

    /**
     * Saves the view's rendering as a quality-60 JPEG named from the storage directory path, and
     * skips the save when that file already exists.
     */
    private class LoadImageTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String tempPath = FileUtils.getStoragePath(1);
            File file = new File(tempPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mPath = tempPath + Codec.encodeFileName(tempPath) + ".jpg";
            if(!new File(mPath).exists()) {
                BitmapUtils.saveViewToFile(ivPicture, mPath, 60, Bitmap.CompressFormat.JPEG);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_time:
                    layoutSelectTime.setVisibility(View.VISIBLE);
                    layoutSend.setVisibility(View.GONE);
                    break;
                case R.id.btn_close:
                    setResult(1);
                    finish();
                    break;
                case R.id.btn_retake:
                    // 重新拍摄
                    setResult(RESULT_CANCELED);
                    finish();
                    break;

                case R.id.btn_send:
                    sendPicture();
                    break;

                // A tapped time entry copies its text into tvTime and swaps back to the send
                // panel; views with explicit cases never reach here.
                default:
                    if(v instanceof TextView) {
                        layoutSelectTime.setVisibility(View.GONE);
                        layoutSend.setVisibility(View.VISIBLE);
                        tvTime.setText(((TextView) v).getText().toString());
                    }
                    break;
            }
        }
    };

    final void sendPicture(){
        // Does nothing until the image loader has set a drawable.
        if (ivPicture.getDrawable() == null) {
            return;
        }
        showProgressDialog("");
        new Job() {
            @Override
            protected void run() {
                String tempPath = FileUtils.getStoragePath(1);
                File file = new File(tempPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name comes from the source path, so the same source always maps to the same
                // file, and any old copy is deleted first.
                mPath = tempPath + Codec.encodeFileName(mPath) + ".jpg";
                File f = new File(mPath);
                if (f.exists()) {
                    f.delete();
                }



                // Wider images are scaled to width 480 (a 1080-wide picture becomes 480 wide) and
                // saved as quality-60 JPEG; the full-size bitmap is recycled after saving.
                if ((ivPicture).getDrawable().getIntrinsicWidth() > 480) {
                    Bitmap bitmap = BitmapUtils.drawableToBitmap((ivPicture).getDrawable());
                    BitmapUtils.saveBitmapToFile(BitmapUtils.scaleToWidth(bitmap, 480), mPath, 60, Bitmap.CompressFormat.JPEG);
                    bitmap.recycle();
                } else {
                    BitmapUtils.saveDrawableToFile((ivPicture).getDrawable(), mPath, 60, Bitmap.CompressFormat.JPEG);
                }
            }

            @Override
            protected void onPostRun() {
                Intent intent = new Intent();
                    intent.putExtra(EXTRA_PATH, mPath);
                    // The chosen time text must parse as an integer, otherwise parseInt throws
                    // NumberFormatException before the result is set.
                    intent.putExtra(LIMIT, Integer.parseInt(tvTime.getText().toString()));
                    setResult(RESULT_OK, intent);
                dismissProgressDialog();
                finish();
             }
        }.start();
    }

}
