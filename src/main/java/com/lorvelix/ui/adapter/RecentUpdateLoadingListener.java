/*
 * Handles failed image loads for the album or video thumbnail by setting the matching "no" default
 * image on the row's holder.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 影集或视频图片加载失败时显示对应的默认图
 **/
class RecentUpdateLoadingListener extends SimpleImageLoadingListener {

    final RecentUpdateAdapter adapter;

    RecentUpdateLoadingListener(RecentUpdateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Expects the failed view's tag to be a RecentUpdateViewHolder; a tag of any other type
        // fails the cast.
        RecentUpdateAdapter.RecentUpdateViewHolder holder = (RecentUpdateAdapter.RecentUpdateViewHolder) view.getTag();
        if(view.getId()== R.id.album){
            holder.defaultAlbumBg.setImageResource(R.drawable.friend_icon_picture_no);
        }else{
            holder.defaultTvBg.setImageResource(R.drawable.friend_icon_video_no);
        }
    }
}
