/*
 * Serializable holder for one picture's URLs, local path, thumbnail, a jid and a shareable flag.
 */
package com.lorvelix.components.photo.model.data;

import java.io.Serializable;

public class PicInfo implements Serializable{
    public String url;
    public String localPath;
    public String orignalUrl;
    public String thumbnail;
    public String jid;
    public boolean sharedable;
}
