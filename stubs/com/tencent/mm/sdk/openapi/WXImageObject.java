// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves. It
// answers as a phone without WeChat: the app is not installed and nothing can be sent.
package com.tencent.mm.sdk.openapi;

/**
 * An image, by path.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
