/*
 * Full-screen dialog that shows an image file in a crop view and, on confirm, saves the cropped
 * bitmap as a PNG in the avatar directory, leaving its absolute path in mPath. Decoding and saving
 * run on Job threads and return to the UI through mCropView.post. The progress bar doubles as a
 * busy flag: while it is visible, neither button acts. mPath is "" after cancel, after a failed
 * save and before any save.
 */
package com.lorvelix.components.common.controller.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.crop.CropImageLayout;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ClipPicDialog extends Dialog {

    CropImageLayout mCropView;
    private ImageView mBtnSelectMode;
    public String mPath;
    /**
     * A float, so the ratios below keep their fractional part.
     */
    private static final float MaxSize = 1024;
    static final String AVATAR_PATH = FileUtils.getAvatarPath();
    ProgressBar mLoadingProgressBar;

    static {
        // Runs once when the class loads, so the avatar directory exists before any save.
        File f = new File(AVATAR_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public ClipPicDialog(QDActivity context) {
        super(context, R.style.FullScreenDialog_FadeIn);
        setContentView(R.layout.dialog_clip_pic);
        mCropView = (CropImageLayout) findViewById(R.id.view_crop);
        mBtnSelectMode = (ImageView) findViewById(R.id.change_select_btn);
        mBtnSelectMode.setImageResource(R.drawable.camera_icon_vertical);
        mLoadingProgressBar = (ProgressBar) findViewById(com.lorvelix.qdhuoxing.R.id.loading_progress);
        mLoadingProgressBar.setVisibility(View.GONE);
        mBtnSelectMode.setVisibility(View.INVISIBLE);
        findViewById(R.id.cancel).setOnClickListener(mClickListener);
        findViewById(R.id.select).setOnClickListener(mClickListener);


        mCropView.setFullWindow(false);
        // Empty means no cropped result yet.
        mPath = "";
    }

    /**
     * Decodes in two passes on a background Job: first only the bounds, then the pixels,
     * subsampled when either side exceeds MaxSize.
     */
    public void setPic(final String path) {


        new Job() {
            @Override
            protected void run() {
                try {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, op); // 获取尺寸信息
                    if (op.outHeight > MaxSize || op.outWidth > MaxSize) {

                        // The larger side decides the ratio. For a 3000x2000 file the ratios are
                        // 2.93 and 1.95, so the scale is 2.93, inSampleSize becomes 2 and the
                        // decoder returns about 1500x1000.
                        float scaleSize = Math.max(op.outHeight / MaxSize, op.outWidth / MaxSize);
                        op.outHeight = (int) (op.outHeight / scaleSize);
                        op.outWidth = (int) (op.outWidth / scaleSize);
                        op.inScaled = true;
                        op.inSampleSize = (int) scaleSize;
                    }
                    op.inJustDecodeBounds = false;
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, op);
                    // The bitmap is handed to the crop view on its UI thread through post, not
                    // from the Job thread.
                    mCropView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCropView.setImage(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                // A visible progress bar means a save is running, so cancel is ignored until it
                // ends.
                if (mLoadingProgressBar.getVisibility() != View.VISIBLE) {
                    mPath = "";
                    dismiss();
                }
            } else if (v.getId() == R.id.select) {
                if (mLoadingProgressBar.getVisibility() != View.VISIBLE) {
                    // Shown before the Job starts, so a second tap on either button is ignored
                    // while this save runs.
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    new Job() {

                        @Override
                        protected void run() {
                            // clip runs on the Job thread. A null result skips saving and only
                            // hides the progress bar, which leaves the dialog open.
                            Bitmap bitmap = mCropView.clip();
                            if (bitmap != null) {
                                // A random UUID gives each save a new file name under AVATAR_PATH.
                                File file = new File(AVATAR_PATH + UUID.randomUUID());
                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    file.createNewFile();
                                    FileOutputStream out = new FileOutputStream(file);
                                    try {
                                        // A false return is turned into an IOException so it goes
                                        // down the same catch path that clears mPath.
                                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                            throw new IOException("compress failed");
                                        }
                                    } finally {
                                        // The stream is closed whether or not compress succeeds.
                                        out.close();
                                    }
                                    // mPath is set only after the file is written and closed; on
                                    // IOException it is cleared, but the dialog is still dismissed.
                                    mPath = file.getAbsolutePath();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mPath = "";
                                }
                                // Dismissal is posted to the UI thread after both a successful and
                                // a failed write.
                                mCropView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }

                                });
                            } else {
                                mCropView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hiding the bar re-enables both buttons, so the user can
                                        // crop and try again.
                                        mLoadingProgressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        }
    };

}
