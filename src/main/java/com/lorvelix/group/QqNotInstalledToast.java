/*
 * Same QQ-install toast as QqNotInstalledHint, but posted by shareToQzone after it reports the
 * missing-app error to the listener.
 */
package com.lorvelix.group;

import android.content.Context;
import android.widget.Toast;

class QqNotInstalledToast implements Runnable {

    final ShareManager manager;
    private final Context context;

    QqNotInstalledToast(ShareManager shareManager, Context context) {
        this.manager = shareManager;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请先安装qq客户端", 4000).show();
    }

}
