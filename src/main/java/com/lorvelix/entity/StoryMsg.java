/*
 * Flattens a StoryInfo, including its user fields and channel list, into string fields, and
 * tranferToStoryInfo rebuilds a StoryInfo from them. The media kind is kept as one of three type
 * codes. The channel list is stored as a JSON array string, so every field of the record is a
 * plain string.
 */
package com.lorvelix.entity;

import android.text.TextUtils;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryMsg {
    public String url;
    public String thumb;
    public String type;
    public String storyid;
    public String time;
    public String jid;
    public String nickname;
    public String gender;
    public String avatar;

    public String channel;

    public String localRes;
    public String localThumb;

    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_VIDEO = "2";
    public static final String TYPE_GIF = "3";

    public StoryMsg(StoryInfo storyInfo) {
        this.url = storyInfo.res;
        this.thumb = storyInfo.thumbnail;
        // GIF is checked before the numeric type, so a GIF gets "3" whatever storyInfo.type holds;
        // otherwise 1 maps to video and any other value maps to image.
        if (storyInfo.isGif()) {
            this.type =  TYPE_GIF;
        } else {
            this.type = storyInfo.type == 1 ? TYPE_VIDEO : TYPE_IMAGE;
        }
        this.storyid = storyInfo.storyId;
        this.time = storyInfo.ctime;
        // The user fields are read from storyInfo.userInfo, which must be non-null here.
        this.jid = storyInfo.userInfo.jid;
        this.nickname = storyInfo.userInfo.nickname;
        this.gender = storyInfo.userInfo.gender;
        this.avatar = storyInfo.userInfo.avatar;
        this.localRes = storyInfo.localResPath;
        // With no channels the channel string stays null. Each channel becomes an object with the
        // keys id, title, intro, coverURL, iconURL and channel_type.
        if (storyInfo.channels!=null){
            JSONArray array = new JSONArray();
            for (int i=0;i<storyInfo.channels.size();i++){
                StoryChannel channel = storyInfo.channels.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("id",channel.channelId);
                    object.put("title",channel.title);
                    object.put("intro",channel.intro);
                    object.put("coverURL",channel.channelPic);
                    object.put("iconURL",channel.channelIcon);
                    object.put("channel_type",channel.channelType);
                } catch (JSONException e) {
                    // If a put fails, the object is still added with the keys set so far.
                    e.printStackTrace();
                }
                array.put(object);
            }
            this.channel = array.toString();
        }
    }

    /**
     * localRes and localThumb are not carried back, and jid is set both on the story and on a new
     * ComponentUserInfo.
     */
    public StoryInfo tranferToStoryInfo() {
        StoryInfo storyInfo = new StoryInfo();
        storyInfo.storyId = this.storyid;
        storyInfo.res = this.url;
        storyInfo.thumbnail = this.thumb;
        storyInfo.ctime = this.time;
        storyInfo.jid = this.jid;
        // Reverses the type mapping: "1" gives 0, "2" gives 1 and "3" gives 0 with extType "gif",
        // while any other string leaves type untouched.
        if (TYPE_IMAGE.equals(this.type)) {
            storyInfo.type = 0;
        } else if (TYPE_VIDEO.equals(this.type)) {
            storyInfo.type = 1;
        } else if (TYPE_GIF.equals(this.type)) {
            storyInfo.type = 0;
            storyInfo.extType = "gif";
        }

        if (!TextUtils.isEmpty(channel)){
            // A string that does not parse gives null and leaves channels unset. The keys read
            // here match those the constructor writes.
            JSONArray jsonVipconfig = JsonUtils.parseArray(channel);
            if (jsonVipconfig != null) {
                List<StoryChannel> list = new ArrayList<>();
                for (int i=0;i<jsonVipconfig.length();i++){
                    JSONObject jsonObject = jsonVipconfig.optJSONObject(i);
                    StoryChannel channel = new StoryChannel();
                    channel.channelId = jsonObject.optString("id");
                    channel.title = jsonObject.optString("title");
                    channel.intro = jsonObject.optString("intro");
                    channel.channelIcon = jsonObject.optString("iconURL");
                    channel.channelPic = jsonObject.optString("coverURL");
                    channel.channelType = jsonObject.optString("channel_type");
                    list.add(channel);
                }
                storyInfo.channels = list;
            }
        }

        ComponentUserInfo userInfo = new ComponentUserInfo();
        userInfo.jid = this.jid;
        userInfo.nickname = this.nickname;
        userInfo.gender = this.gender;
        userInfo.avatar = this.avatar;
        storyInfo.userInfo = userInfo;
        return storyInfo;
    }
}
