// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves. It
// answers as a phone without WeChat: the app is not installed and nothing can be sent.
package com.tencent.mm.sdk.openapi;

/**
 * Sending a message to a chat or to the timeline.
 */
public class SendMessageToWX {

    /** A send request. */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
