// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which no registry serves. It answers as a
// phone without the Weibo app: sign-in and sharing are cancelled, API requests fail.
package com.sina.weibo.sdk.api;

/**
 * The common fields of a shared object.
 */
public class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
}
