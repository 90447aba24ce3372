/*
 * Gson holder for the TV settings, here the video_length value.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

public class TVConfig {
    @SerializedName("video_length")
    public int videoLength;
}
