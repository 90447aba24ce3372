/*
 * Parsed body of the getTVList and getUserTVList replies: the TV items under "list", plus user
 * info and relationship blocks.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TVList {
    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("list")
    public ArrayList<TV> mTVList;
    @SerializedName("my_relationship")
    public TV.MyRelationShip mRelationShip;

}
