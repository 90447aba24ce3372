/*
 * Click handler for the Qzone button: with QQ installed it shares shareData.first as the image URL
 * and shareData.second as the link, otherwise it shows an install toast.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class QzoneClickListener implements View.OnClickListener {
    final ShareView view;

    QzoneClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isQqInstalled()) {
            view.shareLinkToQq(view.context, view.shareData.first, view.shareData.second);
        } else {
            Toast.makeText(view.context, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
