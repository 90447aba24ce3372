/*
 * User profile model that Gson fills from JSON and that can travel between Android components
 * either as a Parcelable or through Java serialization. Identity rests on jid alone: equals and
 * hashCode ignore every other field. writeToParcel and the Parcel constructor must read and write
 * the same twelve fields in the same order and with the same types, because a Parcel carries only
 * the values; CREATOR is the hook Android uses to call that constructor.
 */
package com.lorvelix.components.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComponentUserInfo implements Parcelable, Serializable {
    @SerializedName("jid")
    public String jid;
    @SerializedName("gender")
    public String gender;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("address_friendsnum")
    public int addressFriendsnum;
    @SerializedName("org_id")
    public int orgId;
    @SerializedName("org_cname")
    public String orgCname;
    @SerializedName("school_id")
    public String schoolId;
    @SerializedName("school")
    public String school;
    @SerializedName("status")
    public String status;
    @SerializedName("status_time")
    public String status_time;
    @SerializedName("score")
    public String score;


    @Override
    public int hashCode() {
        final int prime = 31;
        // A null jid hashes to 31, matching equals, where two null jids count as equal.
        int result = prime + ((jid == null) ? 0 : jid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComponentUserInfo other = (ComponentUserInfo) obj;
        // Two profiles with the same jid are equal even when nickname, avatar or any other field
        // differs.
        if (jid == null) {
            if (other.jid != null)
                return false;
        } else if (!jid.equals(other.jid)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ComponentUserInfo [jid=" + jid + ", gender=" + gender
                + ", avatar=" + avatar + ", nickname=" + nickname
                + ", addressFriendsnum=" + addressFriendsnum + ", orgId="
                + orgId + ", orgCname=" + orgCname + ", schoolId=" + schoolId
                + ", school=" + school + ", status=" + status
                + ", status_time=" + status_time + ", score=" + score + "]";
    }


    // ----------- JAVA parcelable 序列化使用
    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is jid, gender, avatar, nickname, two ints, then six strings; adding or moving a
        // field requires the same change in the Parcel constructor, otherwise every later value is
        // read into the wrong field.
        dest.writeString(this.jid);
        dest.writeString(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.addressFriendsnum);
        dest.writeInt(this.orgId);
        dest.writeString(this.orgCname);
        dest.writeString(this.schoolId);
        dest.writeString(this.school);
        dest.writeString(this.status);
        dest.writeString(this.status_time);
        dest.writeString(this.score);
    }

    public ComponentUserInfo() {
    }

    protected ComponentUserInfo(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; a mismatch shifts values between
        // fields or reads an int where a string was written.
        this.jid = in.readString();
        this.gender = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.addressFriendsnum = in.readInt();
        this.orgId = in.readInt();
        this.orgCname = in.readString();
        this.schoolId = in.readString();
        this.school = in.readString();
        this.status = in.readString();
        this.status_time = in.readString();
        this.score = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a profile from a Parcel and newArray to size typed
     * arrays.
     */
    public static final Parcelable.Creator<ComponentUserInfo> CREATOR = new Parcelable.Creator<ComponentUserInfo>() {
        public ComponentUserInfo createFromParcel(Parcel source) {
            return new ComponentUserInfo(source);
        }

        public ComponentUserInfo[] newArray(int size) {
            return new ComponentUserInfo[size];
        }
    };
}
