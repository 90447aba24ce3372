/*
 * Holds a single switch value; "switch" is a Java keyword, so the field is named _switch and
 * mapped to the JSON key through @SerializedName.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class ForceUpgradeResult {

    /**
     * 开关
     */
    @SerializedName("switch")
    public int _switch;
}
