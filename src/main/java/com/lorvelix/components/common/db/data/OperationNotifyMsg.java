/*
 * Gson model for an operation notice: a type and a description, plus params holding url, key and
 * share_url, and a nested params_extra carrying org_id. MsgType holds the numeric type constants;
 * BBS is its only entry. Each JSON key is bound explicitly through SerializedName.
 */
package com.lorvelix.components.common.db.data;

import com.google.gson.annotations.SerializedName;

/**
 * 各个类型的信息实体
 */

public class OperationNotifyMsg {

    public static class MsgType {
        public static final int BBS = 2002;
    }

    @SerializedName("type")
    public String type;
    @SerializedName("desc")
    public String desc;
    @SerializedName("params")
    public Params params;


    public static class Params {
        @SerializedName("url")
        public String url;
        @SerializedName("key")
        public String key;
        @SerializedName("share_url")
        public String shareUrl;
        @SerializedName("params_extra")
        public ParamExtra paramExtra;

        public static class ParamExtra {
            @SerializedName("org_id")
            public String orgId;
        }
    }


}
