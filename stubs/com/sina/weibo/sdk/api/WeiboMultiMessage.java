// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.api;

/**
 * A message of text, image and one media object.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
