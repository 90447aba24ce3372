/*
 * Wraps the TVConfig found under the "config" key of the config reply.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

public class TVConfigResult {
    @SerializedName("config")
    public TVConfig config;
}
