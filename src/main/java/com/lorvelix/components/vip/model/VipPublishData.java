/*
 * The JSON body of a message publish request, written by Gson. SerializedName fixes each key.
 * Unless a caller sets them, bodyBin starts at 1, both push texts start empty and mute starts at
 * -1.
 */
package com.lorvelix.components.vip.model;

import com.google.gson.annotations.SerializedName;

public class VipPublishData {

    @SerializedName("message_body")
    public String messageBody;
    @SerializedName("message_type")
    public int messageType;
    @SerializedName("message_extra")
    public String messageExtra;
    @SerializedName("body_bin")
    public int bodyBin = 1;
    @SerializedName("push_content")
    public String pushContent = "";
    @SerializedName("ios_push_content")
    public String iosPushContent = "";
    @SerializedName("mute")
    public int mute = -1;

}
