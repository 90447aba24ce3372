/*
 * Click handler for the Weibo button; shares shareData.first directly, with no install check,
 * unlike the WeChat and QQ handlers.
 */
package com.lorvelix.ui.tools;

import android.view.View;

class SinaClickListener implements View.OnClickListener {
    final ShareView view;

    SinaClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.shareToWeibo(view.context, view.shareData.first);
    }
}
