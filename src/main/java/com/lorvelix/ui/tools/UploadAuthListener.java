/*
 * Resumes a Weibo post with a picture after authorization. On success it reloads the token from
 * TokenStore, which AuthProxyListener has already updated if the new session was valid, and passes
 * it to uploadStatusWithPic. Errors and cancel reach the request listener as WeiboExceptions.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.qdapp.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class UploadAuthListener implements WeiboAuthListener {
    final Context context;
    final RequestListener listener;
    final String status;
    final String imagePath;

    UploadAuthListener(Context ctx, RequestListener l, String status, String imgPath) {
        this.context = ctx;
        this.listener = l;
        this.status = status;
        this.imagePath = imgPath;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        listener.onWeiboException(e);
    }

    @Override
    public void onComplete(Bundle values) {
        // The Bundle is not parsed here. The token comes from storage, so the proxy's save must
        // happen before this call.
        Oauth2AccessToken accessToken = TokenStore.loadToken(QDApplication.getInstance());
        WeiboShareHelper.uploadStatusWithPic(context, status, imagePath, accessToken, listener);
    }

    @Override
    public void onCancel() {
        listener.onWeiboException(new WeiboException("cancel"));
    }
}
