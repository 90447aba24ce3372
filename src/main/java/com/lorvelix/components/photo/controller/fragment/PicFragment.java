package com.lorvelix.components.photo.controller.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.components.photo.model.data.PicInfo;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Picture page of PagerActivity, from the PicInfo in its args ("picInfo"): a local file, or the
 * thumbnail first and then the full url. A tap toggles the close button; a long press forwards a
 * sharedable picture to a chat.
 */
public class PicFragment extends BaseFragment {
    public static final String EXTRA_PIC_INFO = "picInfo";

    private ImageView mImageView;
    private ProgressBar mProgressBar;
    private String mLoadedPath;
    private int mLoadSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pic, container, false);
        mImageView = (ImageView) view.findViewById(R.id.iv_pic);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pg_loading);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnClose != null) {
                    mBtnClose.setVisibility(mBtnClose.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PicInfo info = getPicInfo();
                if (info == null || !info.sharedable || TextUtils.isEmpty(mLoadedPath)) {
                    return false;
                }
                TransitMsgContent content = new TransitMsgContent();
                content.msgtype = 2;
                content.resPath = mLoadedPath;
                TransitMsgActivity.start(getActivity(), content);
                return true;
            }
        });
        showPic();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the args may have been swapped while hidden
        if (!hidden && mImageView != null) {
            showPic();
        }
    }

    private PicInfo getPicInfo() {
        return mBundle == null ? null : (PicInfo) mBundle.getSerializable(EXTRA_PIC_INFO);
    }

    private void showPic() {
        PicInfo info = getPicInfo();
        mLoadedPath = null;
        final int seq = ++mLoadSeq;
        mProgressBar.setVisibility(View.GONE);
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.localPath)) {
            mLoadedPath = info.localPath;
            ImageLoader.getInstance().displayImage("file://" + info.localPath, mImageView);
            return;
        }
        if (!TextUtils.isEmpty(info.thumbnail)) {
            ImageLoader.getInstance().displayImage(info.thumbnail, mImageView);
        }
        final String url = info.url;
        mProgressBar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (seq != mLoadSeq) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (loadedImage != null && mImageView != null) {
                    mImageView.setImageBitmap(loadedImage);
                    File file = ImageLoader.getInstance().getDiskCache().get(url);
                    mLoadedPath = file == null ? null : file.getAbsolutePath();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (seq != mLoadSeq) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
