package com.lorvelix.entity;

import java.io.Serializable;

/**
 * Content being forwarded to other chats. msgtype picks the send path (see TransitMsgActivity);
 * resPath is the local file for media, comment the picture's tag JSON.
 */
public class TransitMsgContent implements Serializable {
    public int msgtype;
    public String content;
    public String resPath;
    public String jid;
    public String comment;
    public boolean isThumb;
}
