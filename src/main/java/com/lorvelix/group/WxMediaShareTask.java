/*
 * Final Weixin moments chain task: wraps the chain's share url as a video object for type 1, with
 * a low-band url derived from remotePath, or as a webpage object for type 2, then sends it to the
 * timeline with thumbnail bytes, reports 100 percent and finishes without animation. Any other
 * type ends the share with an error and no progress report.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.group.ShareManager.ChainTask;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class WxMediaShareTask extends ChainTask<ShareData2> {

    private final ShareData2 shareData;
    private final Context context;

    WxMediaShareTask(ShareManager manager, ShareData2 shareData, Context context) {
        manager.super();
        this.shareData = shareData;
        this.context = context;
    }

    @Override
    public void run() {
        WXMediaMessage.IMediaObject video;
        if (shareData.type == 1) {
            WXVideoObject media = new WXVideoObject();
            video = media;
            media.videoUrl = shareData.url;
            media.videoLowBandUrl = MediaManager.buildDownloadUrl(shareData.remotePath, false, "moment");
        }
        else if (shareData.type == 2) {
            WXWebpageObject media = new WXWebpageObject();
            video = media;
            media.webpageUrl = shareData.url;
        }
        else {
            chain.listener.onError("not support type"+shareData.type);
            return;
        }
        byte[] thumbnail = WeiboShareHelper.getThumbBytes(shareData.thumbnailPath);
        // The description fills both the title and the description arguments.
        WeiboShareHelper.shareToWxTimeline(context, video, shareData.description, shareData.description, thumbnail);
        chain.reportPercent(100);
        chain.listener.onFinish(false);
    }

}
