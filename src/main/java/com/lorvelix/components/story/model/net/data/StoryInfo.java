/*
 * One story item. Gson fills the server fields, while local paths, playback and deletion flags and
 * two transient references hold client-side state. Identity rests on storyId alone, so equals and
 * hashCode treat two objects with the same id as one story regardless of counts or local state.
 * Parcelling writes only the server fields plus channels, in a fixed order that the Parcel
 * constructor mirrors. The local fields and transient references are therefore lost when a
 * StoryInfo passes through a Parcel, although the non-transient local fields survive Java
 * serialization.
 */
package com.lorvelix.components.story.model.net.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryInfo implements Parcelable, Serializable {
    @SerializedName("story_id")
    public String storyId;          //: 故事ID
    @SerializedName("jid")
    public String jid;          //故事发布者jid

    @SerializedName("school_id")
    public String schoolId;        //: 公开学校ID
    @SerializedName("res")
    public String res;             //:  如果是gif 返回正常的gif路径  视频的话返回单缩略图路径
    @SerializedName("goodnum")
    public int goodnum;            //:  赞数
    @SerializedName("commentnum")
    public String commentnum;      // :  评论数
    @SerializedName("audit_stat")
    public String auditStat;      //:  审核状态  0未审核 1通过（缺省） 2驳回
    @SerializedName("ctime")
    public String ctime;            //:  记录创建时间
    @SerializedName("thumbnail")
    public String thumbnail;       //: 缩略图路径
    @SerializedName("type")
    public int type;              //: 0照片或gif, 1视频
    @SerializedName("ext_type")
    public String extType;         //: 说明type为0照片时具体gif还是普通图片
    @SerializedName("my_good_value")
    public int myGoodValue;      //: 我的点赞
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;             //: 用户信息
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("location")
    public String location;        //:位置名称
    @SerializedName("viewnum")
    public String viewnum;  //: 查看人数
    @SerializedName("channels")
    public List<StoryChannel> channels;


    /**
     * A gif needs type 0 and an extType equal to exactly "gif", compared case-sensitively. Type 0
     * with an extType that is null, empty or, for example, "jpg" counts as a photo.
     */
    public boolean isGif() {
        return type == 0 && !TextUtils.isEmpty(extType) && extType.equals("gif");
    }

    public boolean isVideo() {
        return type == 1;
    }

    /**
     * Defined as the complement of isGif within type 0. Exactly one of isGif, isPhoto and isVideo
     * holds for types 0 and 1, and none holds for any other type value.
     */
    public boolean isPhoto() {
        return type == 0 && !isGif();
    }


    /**
     * Client-side fields without a SerializedName. Gson still maps them by their own names if
     * those keys appear, and none of them is written to a Parcel.
     */
    public String localResPath;
    public String proxyPath;
    public String localThumbPath;
    public boolean isPrised;
    public long msg_id;
    public boolean isDeleted;
    public boolean isPlaying;

    /**
     * transient keeps these out of Java serialization and Gson output, and parcelling skips them
     * as well.
     */
    public transient StoryNotifyMsg mMsg;
    public transient StoryDetail mDetail;

    public StoryInfo() {
    }

    @Override
    public int hashCode() {
        // Hashes only storyId to match equals. For example, a null id gives 31 * 1 + 0 = 31, so
        // all stories without an id share one hash and also compare equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((storyId == null) ? 0 : storyId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares the exact class, so a subclass instance never equals a StoryInfo even when the
        // ids match.
        if (getClass() != obj.getClass())
            return false;
        StoryInfo other = (StoryInfo) obj;
        if (storyId == null) {
            if (other.storyId != null)
                return false;
        } else if (!storyId.equals(other.storyId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "StoryInfo [storyId=" + storyId + ", jid="
                + jid + ", schoolId=" + schoolId + ", res="
                + res + ", goodnum=" + goodnum + ", commentnum="
                + commentnum + ", auditStat=" + auditStat + ", ctime="
                + ctime + ", thumbnail=" + thumbnail + ", type=" + type
                + ", extType=" + extType + ", myGoodValue=" + myGoodValue
                + ", userInfo=" + userInfo + ", lng=" + lng + ", lat="
                + lat + ", location=" + location + ", viewnum=" + viewnum
                + ", localResPath=" + localResPath + ", proxyPath="
                + proxyPath + ", localThumbPath=" + localThumbPath
                + ", msg_id=" + msg_id + ", isDeleted=" + isDeleted
                + ", isPlaying=" + isPlaying + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor field for field. userInfo goes through its own
     * Parcelable, and channels is written as a typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storyId);
        dest.writeString(this.jid);
        dest.writeString(this.schoolId);
        dest.writeString(this.res);
        dest.writeInt(this.goodnum);
        dest.writeString(this.commentnum);
        dest.writeString(this.auditStat);
        dest.writeString(this.ctime);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.type);
        dest.writeString(this.extType);
        dest.writeInt(this.myGoodValue);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.location);
        dest.writeString(this.viewnum);
        dest.writeTypedList(channels);
    }

    protected StoryInfo(Parcel in) {
        this.storyId = in.readString();
        this.jid = in.readString();
        this.schoolId = in.readString();
        this.res = in.readString();
        this.goodnum = in.readInt();
        this.commentnum = in.readString();
        this.auditStat = in.readString();
        this.ctime = in.readString();
        this.thumbnail = in.readString();
        this.type = in.readInt();
        this.extType = in.readString();
        this.myGoodValue = in.readInt();
        // The ComponentUserInfo class loader is passed so the nested Parcelable can be rebuilt.
        this.userInfo = in.readParcelable(ComponentUserInfo.class.getClassLoader());
        this.lng = in.readString();
        this.lat = in.readString();
        this.location = in.readString();
        this.viewnum = in.readString();
        // Rebuilt with StoryChannel.CREATOR. A null list written by writeTypedList reads back as
        // null.
        channels = in.createTypedArrayList(StoryChannel.CREATOR);
    }

    public static final Creator<StoryInfo> CREATOR = new Creator<StoryInfo>() {
        public StoryInfo createFromParcel(Parcel source) {
            return new StoryInfo(source);
        }

        public StoryInfo[] newArray(int size) {
            return new StoryInfo[size];
        }
    };
}
