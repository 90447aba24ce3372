/*
 * Receives Weibo authorization results for shareToWeibo. On success it parses the token and stores
 * it through TokenStore, where the next share reads it. Cancel and exceptions are ignored.
 */
package com.lorvelix.ui.tools;

import android.os.Bundle;
import android.widget.Toast;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.qdapp.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener           {

    final ShareView shareView;

    WeiboAuthCallback(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Builds the token from the result bundle and saves it as returned, then a short toast
        // confirms completion.
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
        TokenStore.saveToken(QDApplication.getContext(), mAccessToken);
        Toast.makeText(QDApplication.getContext(),
                "onAuthorizeComplete",
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onWeiboException(WeiboException e) {

    }
}
