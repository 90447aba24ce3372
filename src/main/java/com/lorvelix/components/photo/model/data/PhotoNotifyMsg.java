/*
 * Turns a stored notification into photo data by parsing its body JSON with Gson into time, group,
 * tag and user fields. It returns null when Gson yields nothing, as it does for a null body.
 */
package com.lorvelix.components.photo.model.data;

import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.db.data.BaseNotifyMsgWarper;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoNotifyMsg extends BaseNotifyMsgWarper implements Serializable {
    @SerializedName("time")
    public long cTime;
    @SerializedName("groupinfo")
    public PhotoInfo info;
    @SerializedName("taginfo")
    public PhotoTags tag;
    @SerializedName("userinfo")
    public UserInfo userInfo;

    public static PhotoNotifyMsg fromNotifyMsg(BaseNotifyMsg msg) {
        Gson gson = new Gson();
        PhotoNotifyMsg notifyMsg = gson.fromJson(msg.msg_body, PhotoNotifyMsg.class);
        if (notifyMsg == null) {
            return null;
        }
        // Keeps the source record and replaces any time parsed from the JSON with the stored
        // _time.
        notifyMsg.mMsg = msg;
        notifyMsg.cTime = msg._time;
        return notifyMsg;
    }

}
