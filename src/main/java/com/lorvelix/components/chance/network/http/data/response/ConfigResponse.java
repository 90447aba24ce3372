/*
 * Gson-mapped config reply: a server time value plus a nested config object whose timelimit holds
 * the open and close strings.
 */
package com.lorvelix.components.chance.network.http.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * 配置文件返回实体
 */
public class ConfigResponse {


    @SerializedName("config")
    public Config config;

    @SerializedName("time")
    public long time;


    public class Config {
        @SerializedName("timelimit")
        public TimeLimit tl;
    }


    public class TimeLimit {
        @SerializedName("open")
        public String openTime;

        @SerializedName("close")
        public String clseTime;
    }
}
