/*
 * Handles taps and image loading for the banner carousel of StoryListAdapter2. A tap looks up the
 * banner at the tapped position in the captured list and parses its type. When params exist, the
 * tap opens a channel, a profile, a built-in component or a web page. Each target opens only if
 * its matching params entry is non-null, and all of them are started with the adapter's context.
 */
package com.lorvelix.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.view.ImageCycleView;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.activity.StoryChannelActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class StoryBannerClickListener implements ImageCycleView.ImageCycleViewListener {

    final StoryListAdapter2 adapter;

    final List banners;


    StoryBannerClickListener(final StoryListAdapter2 adapter, final List banners) {
        this.adapter = adapter;
        this.banners = banners;
    }

    @Override
    public void onImageClick(int position, View imageView) {
        // The list is raw, so each element must be a StoryBanner or this cast throws
        // ClassCastException.
        StoryIndexHotInfo.StoryBanner banner = (StoryIndexHotInfo.StoryBanner) banners.get(position);
        int bannerType = 0;
        try {
            // A type that is not a number leaves bannerType at 0, which matches no case, so the
            // tap does nothing.
            bannerType = Integer.parseInt(banner.type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (banner.params != null) {
            switch (bannerType) {
                case 1: // 频道
                    if (banner.params.channelInfo != null)
                        StoryChannelActivity.start5(adapter.context, banner.params.channelInfo);
                    break;
                case 2: // 个人
                    if (banner.params.userInfo != null)
                        ProfileActivity.start2(adapter.context, banner.params.userInfo.jid, banner.params.userInfo.avatar);
                    break;
                case 3: // 内置组件
                    if (banner.params.componentInfo != null)
                        ComponentUtil.jump(adapter.context, banner.params.componentInfo);
                    break;
                case 4: // H5
                    if (banner.params.h5Info != null)
                        QDWebViewActivity.start(adapter.context, banner.params.h5Info.url);
                    break;
            }
        }
    }

    @Override
    public void displayImage(String imageURL, ImageView imageView) {
        // Uses the ImageLoader's default display options rather than a per-call configuration.
        ImageLoader.getInstance().displayImage(imageURL, imageView);
    }
}
