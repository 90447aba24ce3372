/*
 * Resumes a text-only Weibo post after authorization. When the proxy from authorizeWeibo reports
 * success, it calls updateStatus, which reloads the token the proxy has just stored. Errors and
 * cancel reach the request listener as WeiboExceptions.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class PostAuthListener implements WeiboAuthListener {
    final Context context;
    final RequestListener listener;
    final String status;

    PostAuthListener(Context ctx, RequestListener l, String status) {
        this.context = ctx;
        this.listener = l;
        this.status = status;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        listener.onWeiboException(e);
    }

    @Override
    public void onComplete(Bundle values) {
        WeiboShareHelper.updateStatus(context, status, listener);
    }

    @Override
    public void onCancel() {
        listener.onWeiboException(new WeiboException("cancel"));
    }
}
