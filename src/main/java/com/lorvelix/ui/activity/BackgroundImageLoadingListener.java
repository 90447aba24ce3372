/*
 * Displays a downloaded profile background in bgView, sizing the view to the full screen width and
 * a height that keeps the bitmap's aspect ratio.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BackgroundImageLoadingListener extends SimpleImageLoadingListener {
    final ProfileActivity activity;

    BackgroundImageLoadingListener(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the current background and layout untouched.
        if (null != loadedImage) {
            try {
                activity.bgView.setImageBitmap(loadedImage);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.bgView
                        .getLayoutParams();
                lp.width = activity.screenWidth;
                // Height scales with width: for a 1080px screen and a 540x300 bitmap, 1080 / 540 *
                // 300 = 600px; the 1.0f factor keeps the ratio from integer truncation.
                lp.height =
                        (int) ((1.0f * activity.screenWidth) / loadedImage.getWidth() * loadedImage
                                .getHeight());
                activity.bgView.setLayoutParams(lp);
            } catch (OutOfMemoryError err) {
                LogUtil.verbose("ProfileActivity", "load bg OOM");
                System.gc();
            } catch (Exception e) {
                LogUtil.verbose("ProfileActivity", "display bg failed.");
            }
        }
    }
}
