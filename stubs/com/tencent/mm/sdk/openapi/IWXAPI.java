// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves. It
// answers as a phone without WeChat: the app is not installed and nothing can be sent.
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat client.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
