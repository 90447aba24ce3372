/*
 * Shows a picture for cropping, given its file path in the PATH extra. loadImage reads the screen
 * size and decodes the file downsampled by a factor derived from that size. It then puts the
 * bitmap in a CropImageView and starts a CropImage that gets the file's directory and a
 * CropEmojiBgHandler. The confirm and back buttons are handled by CropConfirmClickListener and
 * CropCancelClickListener.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.cropimage.CropImage;
import com.lorvelix.ui.view.cropimage.CropImageView;

import java.io.File;

public class CropEmojiBgActivity extends QDActivity {
	private String filePath = "CropImageActivity";
    /**
     * Screen size in pixels, filled by readScreenSize and used as the divisor when choosing the
     * downsampling factor.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public File cropFile;

    private String fileDir;
    private Bitmap bitmap;
    private CropImageView cropView;
    private Handler cropHandler = new CropEmojiBgHandler(this);
    CropImage cropper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        findViewById(R.id.action_bar_avatercut).setBackgroundResource(R.color.color_album_title);
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setVisibility(View.GONE);

        TextView tv_btn = (TextView) findViewById(R.id.right_tv_btn);
        tv_btn.setText(com.lorvelix.qdhuoxing.R.string.ok);
        tv_btn.setVisibility(View.VISIBLE);
        tv_btn.setOnClickListener(new CropConfirmClickListener(this));

        loadImage();
        backView.setImageResource(R.drawable.global_btn_top_return);
        backView.setOnClickListener(new CropCancelClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded bitmap once the screen is destroyed. The image is decoded only in
        // onCreate.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void loadImage() {
        readScreenSize();
        filePath = getIntent().getStringExtra("PATH");
        // Everything before the last separator; for a/b/c.jpg this is a/b, which is later given to
        // CropImage.
        fileDir = filePath.substring(0, filePath.lastIndexOf(File.separator));
        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropFile = new File(filePath);
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the width and height into opts without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cropFile.getPath(), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            // Integer division floors each ratio. Example with a 1080 by 1920 screen: a 4000 by
            // 3000 image gives scaleX 3000/1920 = 1 and scaleY 4000/1080 = 3, so scale is 3. A
            // 2000 by 6000 image gives scaleX 3 and scaleY 1, so scale is also 3. When the larger
            // ratio is at most 1, scale stays 0.
            int scaleX = height / viewHeight;
            int scaleY = width / viewWidth;
            int scale = 0;
            if (scaleX > scaleY && scaleX > 1) {
                scale = scaleX;
            } else if (scaleX > scaleY && scaleX <= 1) {
                scale = 0;
            } else if (scaleX <= scaleY && scaleY <= 1) {
                scale = 0;
            } else {
                scale = scaleY;
            }
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            // Android treats 0 or 1 as no downsampling and rounds larger values down to a power of
            // two, so a scale of 3 decodes at half size.
            opts2.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(cropFile.getPath(), opts2);
            // A file that cannot be decoded gives null; the user gets a toast and the screen
            // closes, the same as for any exception in the try block.
            if (bitmap == null) {
                Toast.makeText(CropEmojiBgActivity.this, "没有找到图片", Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else {
                showCropBitmap(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(CropEmojiBgActivity.this, "没有找到图片", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        viewWidth = display.getWidth();
        viewHeight = display.getHeight();
    }

    /**
     * The view is cleared, given the bitmap and reset on it before the CropImage is created with
     * the directory and handler and started on that same bitmap.
     */
    private void showCropBitmap(Bitmap bitmap) {
        cropView.clear();
        cropView.setImageBitmap(bitmap);
        cropView.setImageBitmapResetBase(bitmap, true);
        cropper = new CropImage(this, fileDir, cropView, cropHandler);
        cropper.crop(bitmap);
    }
}
