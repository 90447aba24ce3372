/*
 * Last task of a Qzone chain: posts a Qzone feed from the url, title, cache url and description
 * gathered by earlier tasks, then reports 100 percent and finishes without animation.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.group.ShareManager.ChainTask;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.ui.tools.WeiboShareHelper;

class QqShareTask extends ChainTask<ShareData2> {

    private final Context context;
    private final ShareData2 shareData;
    final ShareManager manager;

    QqShareTask(ShareManager manager, Context context, ShareData2 shareData) {
        // The qualified super call binds this inner-class task to the given manager.
        manager.super();
        this.manager = manager;
        this.context = context;
        this.shareData = shareData;
    }

    @Override
    public void run() {
        WeiboShareHelper.shareQzoneFeed(context, shareData.url, shareData.title, shareData.cacheUrl, shareData.description);
        chain.reportPercent(100);
        chain.listener.onFinish(false);
    }

}
