/*
 * Shows the image at the launch intent's path in a crop layout, and lets the user toggle the crop
 * frame shape. On confirm it writes the clipped bitmap as a JPEG into the UGC directory. Mode 13
 * is the avatar flow: it shows the avatar bottom bar, and after a successful save it returns the
 * file path with result code 13 and finishes. A handler is registered with notifier4114 in
 * onCreate and removed in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.crop.CropImageLayout;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UGCSelectActivity extends QDActivity implements View.OnClickListener{


    /**
     * Observer for notifier4114; its registration in onCreate must be matched by the unregister in
     * onDestroy.
     */
    private Handler observerHandler = new SelectActivityHandler(this);

    private Bitmap sourceBitmap;
    private CropImageLayout cropImageLayout;
    private ImageView changeSelectButton;
    private RelativeLayout cropBottomView;
    private RelativeLayout avatarBottomView;

    private String filePath;
    private int mode;
    /**
     * Read from the same mode extra as mode, but defaults to 4 instead of 0 when the extra is
     * absent.
     */
    private int initialMode;
    /**
     * chatType and chatId are read only when mode is 3; chatType falls back to -1 when its extra
     * is missing.
     */
    private int chatType;
    private String chatId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_crop);

        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("path");
            initialMode = getIntent().getIntExtra("mode", 4);
            mode = getIntent().getIntExtra("mode", 0);
            if (mode == 3) {

                chatType = getIntent().getIntExtra("chat_type", -1);
                chatId = getIntent().getStringExtra("chat_id");
            }
        }

        cropImageLayout = (CropImageLayout) findViewById(R.id.crop_image);
        changeSelectButton = (ImageView) findViewById(R.id.change_select_btn);
        changeSelectButton.setImageResource(R.drawable.camera_icon_vertical);

        cropBottomView = (RelativeLayout) findViewById(R.id.crop_bottom_view);
        avatarBottomView = (RelativeLayout) findViewById(R.id.avatar_bottom_view);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.canel_avatar).setOnClickListener(this);
        findViewById(R.id.selected_avatar).setOnClickListener(this);

        // filePath is null here when the intent had no path extra.
        sourceBitmap = BitmapUtils.decodeScaledToScreen(filePath);
        cropImageLayout.setImageBitmap(sourceBitmap);

        // These params belong to the crop bottom bar and are changed only in the non-avatar
        // branch.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropBottomView.getLayoutParams();
        //修改头像
        if (mode == 13) {
            cropBottomView.setVisibility(View.GONE);
            avatarBottomView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarBottomView.getLayoutParams();
            // The avatar bar sits 68dp from the bottom and the crop area is not full-window; other
            // modes use a 15dp margin with a full-window crop.
            avatarParams.bottomMargin = SystemUtils.dpToPx(this, 68);
            cropImageLayout.setFullWindow(false);
        } else {
            params.bottomMargin = SystemUtils.dpToPx(this, 15);
            cropImageLayout.setFullWindow(true);
        }

        changeSelectButton.setImageResource(R.drawable.camera_icon_vertical);
        changeSelectButton.setOnClickListener(this);
        NotifierRegistry.getInstance().notifier4114.registerObserver(observerHandler);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier4114.unRegisterObserver(observerHandler);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both cancel buttons finish without setting a result; both confirm buttons go through
        // saveClippedImage.
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.cancel:
            case R.id.canel_avatar:
                finish();
                break;
            case R.id.select:
            case R.id.selected_avatar:
                saveClippedImage();
                break;
            case R.id.change_select_btn:
                toggleScaleEdit();
                break;
            default:
                break;
        }
    }

    private void saveClippedImage() {
        // A null clip skips saving entirely and leaves the activity open.
        Bitmap bitmap1 = cropImageLayout.clip();
        if (bitmap1 != null) {
            // Names the file from the current time in milliseconds, giving ugc_<millis>.jpg inside
            // the UGC directory.
            String newPath = "ugc_" + System.currentTimeMillis() + ".jpg";
            FileOutputStream avatarFile = null;
            try {
                avatarFile = new FileOutputStream(FileUtils.getUgcDir() + newPath);
                // The whole JPEG is compressed into memory at quality 100 first, then written with
                // a single write call.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                avatarFile.write(bytes);
                // The finally block closes the stream again; a second close on a FileOutputStream
                // has no further effect.
                avatarFile.close();
            } catch (FileNotFoundException e) {
                LogUtil.verbose("UGCSelectActivity", "File not found: " + e.getMessage());
                return;
            } catch (IOException e1) {
                LogUtil.verbose("UGCSelectActivity", "Error accessing file: " + e1.getMessage());
                return;
            } finally {
                if (avatarFile != null) {
                    try {
                        avatarFile.close();
                    } catch (IOException e2) {
                        LogUtil.verbose("UGCSelectActivity", "Error closing file: " + e2.getMessage());
                    }
                }
            }
            // Write errors are logged at verbose level and no result is returned; the result
            // intent is built with the path only after a successful write.
            Intent intent = new Intent();
            intent.putExtra("path", FileUtils.getUgcDir() + newPath);

            // Only mode 13 sets a result and finishes; in other modes the file is still written
            // but the activity stays open with no result.
            if (mode == 13) {
                setResult(13, intent);
                finish();
            }
        }
    }

    private void toggleScaleEdit() {
        // Turning scale edit off shows the square icon, and turning it on shows the vertical icon,
        // which is also the icon set in onCreate.
        if (cropImageLayout.getScaleEdit()) {
            cropImageLayout.setScaleEdit(false);
            changeSelectButton.setImageResource(R.drawable.camera_icon_square);
        } else {
            cropImageLayout.setScaleEdit(true);
            changeSelectButton.setImageResource(R.drawable.camera_icon_vertical);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
