package com.lorvelix.components.bbs.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Full-screen picture viewer. Shows a drawable at once (the thumbnail), then the full picture
 * from setImage or setDriftImage. A tap closes it; the top-right button forwards the picture
 * (mPath, a local file) to a chat, and is hidden for drift pictures.
 */
public class PicDialog extends Dialog {

    protected ImageView btnShare;
    protected String mPath;
    private ImageView mImageView;
    private ProgressBar mProgressBar;

    public PicDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        btnShare = new ImageView(context);
        btnShare.setImageResource(R.drawable.popup_btn_share_selector);
        int pad = SystemTool.dip2px(context, 12);
        btnShare.setPadding(pad, pad, pad, pad);
        root.addView(btnShare, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                    TransitMsgContent content = new TransitMsgContent();
                    content.msgtype = 2;
                    content.resPath = mPath;
                    TransitMsgActivity.start(getContext(), content);
                    dismiss();
                }
            }
        });
    }

    public void setDrawable(Drawable drawable) {
        mPath = null;
        mImageView.setImageDrawable(drawable);
        btnShare.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the full picture from url over the drawable shown; mPath becomes its cached file.
     */
    public void setImage(final String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgressBar.setVisibility(View.GONE);
                if (loadedImage != null) {
                    mImageView.setImageBitmap(loadedImage);
                    File file = ImageLoader.getInstance().getDiskCache().get(url);
                    mPath = file == null ? null : file.getAbsolutePath();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Drift pictures are not forwarded: hides the share button.
     */
    public void setShowDriftImage() {
        btnShare.setVisibility(View.GONE);
    }

    /**
     * Shows the bottle message's picture: the original file when present, else its thumbnail.
     */
    public void setDriftImage(DriftMessage message) {
        mPath = DriftUtil.fileExists(message.msg_video_filename) ? message.msg_video_filename : message.msg_thumb_filename;
        ImageLoader.getInstance().displayImage("file://" + mPath, mImageView);
    }
}
