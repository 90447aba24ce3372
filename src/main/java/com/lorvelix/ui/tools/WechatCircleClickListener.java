/*
 * Click handler for the Moments button: with WeChat installed it posts the image path in
 * shareData.first to Moments, otherwise it shows an install toast.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class WechatCircleClickListener implements View.OnClickListener {
    final ShareView view;

    WechatCircleClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isWechatInstalled()) {
            view.shareImageToWechatCircle(view.context, view.shareData.first);
        } else {
            Toast.makeText(view.context, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
