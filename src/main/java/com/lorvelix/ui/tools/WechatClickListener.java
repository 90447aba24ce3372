/*
 * Click handler for the WeChat button: with WeChat installed it sends the image path in
 * shareData.first to a chat, otherwise it shows an install toast.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class WechatClickListener implements View.OnClickListener {
    final ShareView view;

    WechatClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isWechatInstalled()) {
            view.shareImageToWechat(view.context, view.shareData.first);
        } else {
            Toast.makeText(view.context, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
