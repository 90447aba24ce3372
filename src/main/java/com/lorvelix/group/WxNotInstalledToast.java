/*
 * Same Weixin-install toast, posted by shareToWeixinMoments after it reports the missing-app
 * error.
 */
package com.lorvelix.group;

import android.content.Context;
import android.widget.Toast;

class WxNotInstalledToast implements Runnable {

    final ShareManager manager;
    private final Context context;

    WxNotInstalledToast(ShareManager shareManager, Context context) {
        this.manager = shareManager;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_LONG).show();
    }

}
