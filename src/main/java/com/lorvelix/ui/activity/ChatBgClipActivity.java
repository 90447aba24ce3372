/*
 * Lets the user crop a chosen picture for use as a chat background and uploads the result.
 * onCreate reads the image path, chat jid and single-chat flag from the intent, then decodes the
 * image scaled to the screen into a zoomable crop view. If the jid is the current user's own, it
 * is replaced with "0". The set button clips and uploads the image, and cancel finishes the
 * screen.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.crop.CropZoomableImageView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.ImageLoaderUtil;

public class ChatBgClipActivity extends QDActivity implements View.OnClickListener {

    private CropZoomableImageView cropView;
    private TextView setButton;

    private String imagePath;
    String jid;
    boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bg_clip);
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("path");
            jid = getIntent().getStringExtra("jid");
            // The chat is treated as a single chat unless the caller says otherwise.
            isSingle = getIntent().getBooleanExtra("is_single", true);
        }
        cropView = (CropZoomableImageView) findViewById(R.id.chat_bg_clip);
        setButton = (TextView) findViewById(R.id.btn_set);
        setButton.setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);

        cropView.setFullWindow(true, true);
        Bitmap bitmap = ImageLoaderUtil.BitmapUtils.decodeScaledToScreen(imagePath);
        cropView.setImageBitmap(bitmap);
        if (jid.equals(CurrentUser.getUser().jid)) {
            jid = "0";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                clipAndUpload();
                break;
            case R.id.btn_cancle:
                ChatBgClipActivity.this.finish();
                break;
        }
    }

    /**
     * Does nothing if the crop view returns no bitmap. The progress dialog is shown before the
     * save result is checked, so a failed save dismisses it again and shows a toast. A successful
     * save uploads the file under the "chatbg" category, passing the name and path to
     * ChatBgUploadCallback.
     */
    private void clipAndUpload() {
        Bitmap clipBitmap = cropView.clip();
        if (clipBitmap != null) {
            String fileName = FileUtils.getUserFileName(CurrentUser.getUser().jid);
            String file = FileUtils.getCacheDir() + fileName;
            boolean res = FileUtils.saveBitmap(clipBitmap, file);
            showProgressDialog(R.string.profile_bg_process);
            if (res) {
                MediaManager.getInstance().uploadPng(fileName, file, "chatbg", new ChatBgUploadCallback(this, fileName, file), null);
            } else {
                dismissProgressDialog();
                showToast(R.string.profile_bg_failed);
            }
        }
    }
}
