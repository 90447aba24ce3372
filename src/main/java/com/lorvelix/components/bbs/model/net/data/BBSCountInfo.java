/*
 * Gson target for two counts, read from the bbscount and reply_bbscount fields.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class BBSCountInfo {

    @SerializedName("bbscount")
    public int bbscount;

    @SerializedName("reply_bbscount")
    public int reply_bbscount;

}
