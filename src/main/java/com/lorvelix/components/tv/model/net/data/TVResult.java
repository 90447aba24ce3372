/*
 * Reply of deleteTV and priseTV; "ret" is read into msg, along with the goodnum and tvnum counts.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 操作Tv返回的结果
 */
public class TVResult implements Serializable {
    @SerializedName("ret")
    public String msg;
    @SerializedName("goodnum")
    public int goodNum;
    @SerializedName("tvnum")
    public int tvNum;
}
