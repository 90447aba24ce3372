package com.lorvelix.components.h5.model;

import android.text.TextUtils;

import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.db.data.BaseNotifyMsgWarper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class H5NotifyMsg extends BaseNotifyMsgWarper implements Serializable {

    @SerializedName("desc")
    public String desc;

    @SerializedName("show_platform")
    public String showPlatform;

    /**
     * True only when show_platform is exactly "1"; null or empty gives false.
     */
    public boolean isNeedShowMailBox() {
        return !TextUtils.isEmpty(showPlatform) && showPlatform.equals("1");
    }


    public static H5NotifyMsg fromNotifyMsg(BaseNotifyMsg notifyMsg) {
        // msg_body must be JSON for this class; a null or empty body gives null. The parsed object
        // keeps the saved record in mMsg.
        H5NotifyMsg h5msg = new Gson().fromJson(notifyMsg.msg_body, H5NotifyMsg.class);
        if (h5msg == null) {
            return null;
        }
        h5msg.mMsg = notifyMsg;
        return h5msg;
    }
}
