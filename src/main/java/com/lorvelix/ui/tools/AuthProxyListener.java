/*
 * Wraps a caller's Weibo auth listener for authorizeWeibo. On success it parses the returned
 * Bundle into an access token and stores it through TokenStore when the session is valid. Only
 * then does it forward the Bundle, so a wrapped listener that reloads the token sees the new one.
 * Errors are printed and forwarded, and cancel is not passed on to the wrapped listener.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.qdapp.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class AuthProxyListener implements WeiboAuthListener {
    final Activity activity;
    final WeiboAuthListener listener;

    AuthProxyListener(Activity ctx, WeiboAuthListener l) {
        this.activity = ctx;
        this.listener = l;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        listener.onWeiboException(e);
    }

    @Override
    public void onComplete(Bundle values) {
        Log.i("ddddddd", "success");
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            TokenStore.saveToken(QDApplication.getInstance(), accessToken);
        }
        listener.onComplete(values);
    }

    @Override
    public void onCancel() {
    }
}
