/*
 * Gson model of common response fields; errorMessage and errorCode keep their defaults when
 * absent.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("ret")
    public String ret;
    @SerializedName("message")
    public String errorMessage ="";
    @SerializedName("code")
    public int errorCode = 0;
}
