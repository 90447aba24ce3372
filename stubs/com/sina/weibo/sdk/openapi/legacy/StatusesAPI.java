// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * The statuses API. The Weibo service is not reachable here: every request fails.
 */
public class StatusesAPI {
    protected String mAppKey;
    protected Oauth2AccessToken mAccessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    public void update(String status, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("status", status);
        params.put("lat", lat);
        params.put("long", lon);
        requestAsync("https://api.weibo.com/2/statuses/update.json", params, "POST", listener);
    }

    protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo service not reachable: " + url));
        }
    }
}
