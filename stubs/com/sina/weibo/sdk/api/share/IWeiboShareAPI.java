// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The share client.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                        String token, WeiboAuthListener listener);
}
