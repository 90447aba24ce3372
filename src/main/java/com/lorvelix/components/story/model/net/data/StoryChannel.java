/*
 * Describes a story channel that Gson fills from snake_case keys and that can pass between Android
 * components either as a Parcel or as a Serializable. All nine fields are strings. The Parcel
 * constructor reads them back in exactly the order writeToParcel writes them, so the two lists
 * must change together. toGson and fromGson give a JSON string round trip, and fromGson returns
 * null instead of throwing on bad input.
 */
package com.lorvelix.components.story.model.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class StoryChannel implements Parcelable,Serializable{

    @SerializedName("channel_id")
    public String channelId;//频道标识
    @SerializedName("channel_type")
    public String channelType;//频道类型
    @SerializedName("title")
    public String title;//标题
    @SerializedName("intro")
    public String intro;// 文案
    @SerializedName("storynum")
    public String storynum;//频道故事数目
    @SerializedName("goodnum")
    public String goodnum;// 赞数目
    @SerializedName("viewnum")
    public String viewnum;// 观看数目
    @SerializedName("channel_pic")
    public String channelPic;
    @SerializedName("channel_icon")
    public String channelIcon; //频道icon


    public StoryChannel() {
    }


    /**
     * Reads fields by position only. Reordering these reads without matching writeToParcel would
     * shift every value into the wrong field.
     */
    protected StoryChannel(Parcel in) {
        channelId = in.readString();
        channelType = in.readString();
        title = in.readString();
        intro = in.readString();
        storynum = in.readString();
        goodnum = in.readString();
        viewnum = in.readString();
        channelPic = in.readString();
        channelIcon = in.readString();
    }

    /**
     * Parcel readers, such as createTypedArrayList in StoryInfo, use this to rebuild channel
     * lists.
     */
    public static final Creator<StoryChannel> CREATOR = new Creator<StoryChannel>() {
        @Override
        public StoryChannel createFromParcel(Parcel in) {
            return new StoryChannel(in);
        }

        @Override
        public StoryChannel[] newArray(int size) {
            return new StoryChannel[size];
        }
    };

    public static String toGson(StoryChannel obj){
        return new Gson().toJson(obj);
    }

    /**
     * Any parse exception is swallowed, so malformed or null json yields null and callers must
     * check for it.
     */
    public static StoryChannel fromGson(String json){
        Type type = new TypeToken<StoryChannel>(){}.getType();
        StoryChannel t = null;
        try {
            t = new Gson().fromJson(json,type);
        } catch (Exception e) {
        }
        return t;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channelId);
        parcel.writeString(channelType);
        parcel.writeString(title);
        parcel.writeString(intro);
        parcel.writeString(storynum);
        parcel.writeString(goodnum);
        parcel.writeString(viewnum);
        parcel.writeString(channelPic);
        parcel.writeString(channelIcon);
    }
}
