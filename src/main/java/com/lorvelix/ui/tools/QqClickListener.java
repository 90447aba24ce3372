/*
 * Click handler for the QQ button: with QQ installed it shares the image path in shareData.first
 * to QQ, otherwise it shows a toast asking for installation.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class QqClickListener implements View.OnClickListener {
    final ShareView view;

    QqClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isQqInstalled()) {
            view.shareImageToQq(view.context, view.shareData.first);
        } else {
            Toast.makeText(view.context, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
