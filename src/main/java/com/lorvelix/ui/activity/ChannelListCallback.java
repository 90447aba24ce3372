/*
 * Handles the channel-list response for the channel-type screen. It hides the progress dialog and,
 * when enabled, fills the campus header from the cached app list. It then reformats each channel's
 * story and view counts through the activity and hands the list to the adapter. A null response
 * shows a fixed toast instead and leaves the adapter untouched.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.components.story.model.net.data.ChannelListInfo;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.model.AppListManager;
import com.lorvelix.ui.tools.StringCheckUtils;

import java.util.Iterator;

class ChannelListCallback extends UICallBack {
    final StoryChannelTypeActivity activity;

    ChannelListCallback(StoryChannelTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        // The cast assumes the network layer delivers a ChannelListInfo or null; any other type
        // throws ClassCastException.
        this.handleChannelList((ChannelListInfo)obj);
    }

    public void handleChannelList(ChannelListInfo data) {
        this.activity.dismissProgressDialog();
        if(data != null) {
            // The campus header is made visible only when allSchoolSwitch is 1; for any other
            // value its visibility is left as it was.
            if(data.allSchoolSwitch == 1) {
                this.activity.campusHeaderView.setVisibility(0);
                // Starts empty, so the header shows blank text when the app list or its inner list
                // is missing or no entry matches.
                String campusCount = "";
                if(AppListManager.getInstance().loadAppList() != null && AppListManager.getInstance().loadAppList().list != null) {
                    Iterator area = AppListManager.getInstance().loadAppList().list.iterator();

                    // The last matching native app's intro wins
                    while(area.hasNext()) {
                        AppListResult.ComAppInfo info = (AppListResult.ComAppInfo)area.next();
                        if(ComponentUtil.getNativeAppIndex(info) == 1 && !StringCheckUtils.isNullOrEmptyText(info.intro)) {
                            campusCount = info.intro;
                        }
                    }
                }

                this.activity.campusNumView.setText(campusCount);
            }

            Iterator channelIterator = data.list.iterator();

            while(channelIterator.hasNext()) {
                StoryChannel channel = (StoryChannel)channelIterator.next();
                // Counts are overwritten in place on each channel, so the adapter receives the
                // formatted values rather than the raw ones.
                channel.storynum = this.activity.formatCount(channel.storynum);
                channel.viewnum = this.activity.formatCount(channel.viewnum);
            }

            this.activity.adapter.setChannels(data.list);
        } else {
            this.activity.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
        }

    }
}
