/*
 * Toast asking the user to install the QQ client; shareToQq posts it after reporting the
 * missing-app error to the listener.
 */
package com.lorvelix.group;

import android.content.Context;
import android.widget.Toast;

class QqNotInstalledHint implements Runnable {

    final ShareManager manager;
    private final Context context;

    QqNotInstalledHint(ShareManager shareManager, Context context) {
        this.manager = shareManager;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请先安装qq客户端", 4000).show();
    }

}
