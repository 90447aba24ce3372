/*
 * Gson model of one resource entry, with its URLs, version numbers and music flag.
 */
package com.lorvelix.network.resource.data;

import com.google.gson.annotations.SerializedName;

public class ResourceItem {
    @SerializedName("id")
    public int resId;

    @SerializedName("name")
    public String resName;

    @SerializedName("desc")
    public String description;

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("res")
    public String resUrl;

    @SerializedName("res_version")
    public int resVersion;

    @SerializedName("support_version")
    public int supportVersion;

    @SerializedName("have_music")
    public byte haveMusic;

    /**
     * Gson skips transient fields, so musicFlag is never read from or written to JSON and starts
     * at 0.
     */
    public transient byte musicFlag;
}
