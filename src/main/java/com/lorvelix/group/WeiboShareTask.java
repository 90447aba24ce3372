/*
 * Final Weibo chain task: builds a status text from the tagged description and the share url and,
 * for types other than 2, posts it as a plain status with WeiboTaskListener handling the outcome.
 * It reports 100 percent for its slot itself, while completion comes only through the listener.
 * shareToWeibo sends types 0 and 2 elsewhere, so from there this task sees only other types.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.group.ShareManager.ChainTask;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.group.ShareManager.ShareListener;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;

class WeiboShareTask extends ChainTask<ShareData2> {

    private final String text;
    private final Context context;
    final ShareManager manager;
    final ShareListener listener;

    WeiboShareTask(ShareManager manager, String text, Context context, ShareListener listener) {
        manager.super();
        this.manager = manager;
        this.text = text;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        TextObject text = new TextObject();
        // Text is the fixed prefix, the description, a newline and the url, e.g. prefix + abc +
        // newline + U.
        text.text = "分享" + this.text + "\n" + chain.data.url;
        VideoObject vedioObjetc = new VideoObject();
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = chain.data.thumbnailPath;
        if (chain.data.type != 2) {
            vedioObjetc.defaultText = "默认字段";
            vedioObjetc.description = "描述";
            vedioObjetc.dataUrl = "www.weibo.com";
            vedioObjetc.duration = 10;
            vedioObjetc.dataHdUrl = "www.weibo.com";
            vedioObjetc.actionUrl = chain.data.url;
            WebpageObject webpage = new WebpageObject();
            webpage.actionUrl = chain.data.url;
            webpage.title = "sdsd";
            webpage.description = "sdsd";
            text.actionUrl = chain.data.url;
            WeiboShareHelper.postStatus(context, text.text, new WeiboTaskListener(this));
        }

        chain.reportPercent(100);

    }

}
