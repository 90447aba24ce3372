/*
 * Gson model of one TV item as the server sends it: ids, the video and cover server paths,
 * position, counters, creation time, the poster's UserInfo and the caller's relationship to the
 * poster. It is Serializable, so a whole item can be passed along intact.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class TV implements Serializable {

    @SerializedName("tvid")
    public int tvId;
    @SerializedName("jid")
    public String jid;
    @SerializedName("orgid")
    public int orgId;
    @SerializedName("res_path")
    public String resPath;
    @SerializedName("img_path")
    public String imgPath;
    /**
     * Here the coordinates arrive as strings, although publishTV sends them as numbers.
     */
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("location")
    public String location;
    @SerializedName(("userinfo"))
    public UserInfo userInfo;
    @SerializedName("goodnum")
    public int goodNum;
    @SerializedName("visitnum")
    public int visitNum;
    @SerializedName("ctime")
    public String cTime;
    @SerializedName("my_relationship")
    public MyRelationShip mRelationShip;

    public String localImgPath;
    public String localTVPath;

    /**
     * rel_val holds the relationship as an int, and ext_val holds any extra string pairs.
     */
    public class MyRelationShip implements Serializable {
        @SerializedName("rel_val")
        public int relValue;
        @SerializedName("ext_val")
        public HashMap<String, String> extValue;
    }

    /**
     * The output leaves out userInfo and the two local path fields.
     */
    @Override
    public String toString() {
        return "TV [tvId=" + tvId + ", jid=" + jid + ", orgId=" + orgId + ", resPath="
                + resPath + ", imgPath=" + imgPath + ", lng=" + lng + ", lat=" + lat
                + ", location=" + location + ", goodNum=" + goodNum + ", visitNum=" + visitNum
                + ", cTime=" + cTime + ", mRelationShip=" + mRelationShip + "]";
    }

}
