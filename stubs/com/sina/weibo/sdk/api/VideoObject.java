// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.api;

/**
 * A shared video.
 */
public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public String defaultText;
    public int duration;
}
