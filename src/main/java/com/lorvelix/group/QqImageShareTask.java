/*
 * Last task of a QQ chain: shares the url and cache url filled in by earlier tasks as a QQ
 * webpage, then reports 100 percent and finishes without animation.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.group.ShareManager.ChainTask;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.ui.tools.WeiboShareHelper;

class QqImageShareTask extends ChainTask<ShareData2> {

    private final Context context ;
    private final ShareData2 shareData;
    final ShareManager manager;

    QqImageShareTask(ShareManager manager, Context context, ShareData2 shareData) {
        // The qualified super call is needed because ChainTask is an inner class of ShareManager.
        manager.super();
        this.manager = manager;
        this.context = context;
        this.shareData = shareData;
    }

    @Override
    public void run() {
        WeiboShareHelper.shareQqWebpage(context, shareData.url, shareData.cacheUrl, shareData.title, shareData.description);
        chain.reportPercent(100);
        chain.listener.onFinish(false);
    }

}
