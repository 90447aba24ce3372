/*
 * Gson model holding only the share URL, read from share_url.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class ShareUrlResult {
    @SerializedName("share_url")
    public String url;
}
