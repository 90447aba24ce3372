/*
 * Auth listener that shareMultiMessage hands to the Weibo API. On success it saves the parsed
 * token through TokenStore and shows a short toast. Exceptions and cancel are only logged.
 */
package com.lorvelix.ui.tools;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.qdapp.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class TokenLogListener implements WeiboAuthListener {

    @Override
    public void onWeiboException(WeiboException e) {
        Log.e("weibo", "exception");
        e.printStackTrace();
    }

    @Override
    public void onComplete(Bundle values) {
        Log.i("weibo", "success");
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // Unlike in AuthProxyListener, the token is stored without an isSessionValid check.
        TokenStore.saveToken(QDApplication.getInstance(), accessToken);

        Toast.makeText(QDApplication.getInstance(), "onAuthorizeComplete",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Log.i("weibo", "cancel");
    }
}
