/*
 * Friend-list reply with the ret, code and message strings, plus the friends parsed as Friend
 * records from the JSON key list.
 */
package com.lorvelix.components.chance.network.http.data.response;

import com.lorvelix.components.chance.db.entity.Friend;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetFriendsResponse {

    public String ret;
    public String code;
    public String message;
    @SerializedName("list")
    public ArrayList<Friend> list;
}
