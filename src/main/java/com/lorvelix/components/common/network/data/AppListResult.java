/*
 * Gson models for an app list response: a list of app entries, each with string fields, a nested
 * Extra object holding a package name, and a count kept only on the client.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResult {

    @SerializedName("list")
    public List<ComAppInfo> list;

    public static class ComAppInfo{
        @SerializedName("appid")
        public String appid;
        @SerializedName("appkey")
        public String appkey;
        @SerializedName("type")
        public String type;
        @SerializedName("orderval")
        public String orderval;
        @SerializedName("icon")
        public String icon;
        @SerializedName("icon_724_234")
        public String icon_724_234;
        @SerializedName("url")
        public String url;
        @SerializedName("name")
        public String name;
        @SerializedName("intro")
        public String intro;
        @SerializedName("detail")
        public String detail;
        @SerializedName("extra")
        public Extra extra;
        @SerializedName("status")
        public String status;
        @SerializedName("script")
        public String script;
        /**
         * Marked transient, so Gson neither reads nor writes it; it stays 0 after parsing until
         * client code sets it.
         */
        public transient int notifyCount;

    }

    public static class Extra{
        /**
         * The JSON key is package, which is a Java keyword, so it is mapped onto packageName.
         */
        @SerializedName("package")
        public String packageName;
    }
}
