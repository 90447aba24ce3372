/*
 * Client-side moment tag built from a protocol qd_moment_tag.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_moment_tag;

public class QdMomentTag {
    public String pid;
    public Long tag_id;
    public String tag_name;
    public String tag_avatar;
    public String tag_desc;
    public int root_tag_id;
    public String commonts;

    public String jid;
    public Double lon;
    public Double lat;
    public String url;
    public String alias;
    public int level;
    public int provider;
    public int tag_state;
    public int tag_type;
    public int offsetx;
    public int offsety;

    /**
     * Copies only id, name, root tag id, avatar, description and comment; jid, coordinates and the
     * other fields keep their defaults.
     */
    public QdMomentTag(qd_moment_tag tag) {
        tag_id = tag.id;
        tag_name = tag.name;
        root_tag_id = tag.root_tag_id;
        tag_avatar = tag.avatar;
        tag_desc = tag.description;
        commonts = tag.comment;
    }
}
