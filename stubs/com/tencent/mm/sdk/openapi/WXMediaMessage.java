// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves. It
// answers as a phone without WeChat: the app is not installed and nothing can be sent.
package com.tencent.mm.sdk.openapi;

/**
 * A message: a media object with title, description and thumbnail.
 */
public class WXMediaMessage {

    /** A media object carried by a message. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;
}
