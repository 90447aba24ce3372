/*
 * Long toast asking the user to install the Weixin client; shareToWeixin posts it after reporting
 * the missing-app error.
 */
package com.lorvelix.group;

import android.content.Context;
import android.widget.Toast;

class WxNotInstalledHint implements Runnable {

    final ShareManager manager;
    private final Context context;

    WxNotInstalledHint(ShareManager shareManager, Context context) {
        this.manager = shareManager;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_LONG).show();
    }

}
