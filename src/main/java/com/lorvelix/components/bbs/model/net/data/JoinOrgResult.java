/*
 * Gson result of a join request, giving a ret code, a message and the user's resulting state.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class JoinOrgResult {

    @SerializedName("ret")
    public String ret;

    @SerializedName("message")
    public String message;

    @SerializedName("user_stat")
    public int userState;

}
