// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves. It
// answers as a phone without WeChat: the app is not installed and nothing can be sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes the WeChat client. Without WeChat it cannot register or send anything.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
