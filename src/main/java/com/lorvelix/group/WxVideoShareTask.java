/*
 * Final Weixin session chain task for video: sends the chain's share url as a video object, with a
 * low-band url from remotePath and thumbnail bytes, then reports 100 percent and finishes without
 * animation. Non-video types end the share with an error.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.group.ShareManager.ChainTask;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.tencent.mm.sdk.openapi.WXVideoObject;

class WxVideoShareTask extends ChainTask<ShareData2> {

    private final ShareData2 shareData;
    private final Context context;

    WxVideoShareTask(ShareManager manager, ShareData2 shareData, Context context) {
        manager.super();
        this.shareData = shareData;
        this.context = context;
    }

    @Override
    public void run() {
        if (shareData.type == 1) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareData.url;
            video.videoLowBandUrl = MediaManager.buildDownloadUrl(shareData.remotePath, false, "moment");
            byte[] thumbnail = WeiboShareHelper.getThumbBytes(shareData.thumbnailPath);
            WeiboShareHelper.shareToWxSession(context, video, shareData.title, shareData.description, thumbnail);
            chain.reportPercent(100);
            chain.listener.onFinish(false);
        } else {
            chain.listener.onError("not video");
        }
    }

}
