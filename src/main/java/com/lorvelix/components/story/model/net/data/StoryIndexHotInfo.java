/*
 * Gson model of the story home feed. It holds banners, a summary of the viewer's own stories, a
 * list of StoryInfo items and an integer switch for the all-channels view. BannerParams nests a
 * banner's payload in separate sub-objects for a web link, a component app, a user and a channel,
 * each mapped from its own key. None of these classes is Parcelable or Serializable, so they serve
 * only as parse targets for JSON.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryIndexHotInfo {

    @SerializedName("banners")
    public List<StoryBanner> banners;
    @SerializedName("my_story")
    public MyStory myStory;
    @SerializedName("list")
    public List<StoryInfo> list;
    @SerializedName("all_channel_switch")
    public int allChannelSwitch;

    /**
     * Summary of the viewer's own stories. storynum is kept as a string while viewnum is parsed as
     * an int.
     */
    public static class MyStory {
        @SerializedName("storynum")
        public String storynum;
        @SerializedName("viewnum")
        public int viewnum;
        @SerializedName("user_info")
        public ComponentUserInfo userinfo;
    }


    /**
     * A promotional banner. showOrder stays as the raw string from the server, so any ordering by
     * it has to convert the value first.
     */
    public static class StoryBanner {
        @SerializedName("banner_id")
        public String bannerId;
        @SerializedName("pic")
        public String pic;
        @SerializedName("title")
        public String title;
        @SerializedName("intro")
        public String intro;
        @SerializedName("status")
        public String status;//publish 发布 draft草稿
        @SerializedName("type")
        public String type;//广告类型

        @SerializedName("params")
        public BannerParams params;
        @SerializedName("show_order")
        public String showOrder;

        /**
         * Target payload of a banner, with one field per kind of destination. Any field whose key
         * is absent from the JSON stays null.
         */
        public static class BannerParams {

            @SerializedName("h5_info")
            public H5InfoEntity h5Info;

            @SerializedName("component_info")
            public AppListResult.ComAppInfo componentInfo;

            @SerializedName("user_info")
            public UserInfoEntity userInfo;

            /**
             * Reuses StoryChannel, so channel data here parses under the same keys as the channel
             * model.
             */
            @SerializedName("channel_info")
            public StoryChannel channelInfo;


            public static class H5InfoEntity {
                @SerializedName("url")
                public String url;
            }

            public static class UserInfoEntity {
                @SerializedName("jid")
                public String jid;
                @SerializedName("avatar")
                public String avatar;
                @SerializedName("nickname")
                public String nickname;
                @SerializedName("gender")
                public String gender;

            }

            /**
             * App descriptor in which every value, including type and orderval, is held as a
             * string.
             */
            public static class ComponentInfoEntity {
                @SerializedName("appid")
                public String appid;
                @SerializedName("appkey")
                public String appkey;
                @SerializedName("type")
                public String type; //：0/1, 1为内嵌应用
                @SerializedName("name")
                public String name;//： 应用名称
                @SerializedName("detail")
                public String detail; //应用描述
                @SerializedName("icon")
                public String icon; //头像ICON
                @SerializedName("url")
                public String url; //应用url
                @SerializedName("status")
                public String status;//： 发布状态
                @SerializedName("script")
                public String script;
                @SerializedName("orderval")
                public String orderval;//： 排序值
            }


        }

    }


}
