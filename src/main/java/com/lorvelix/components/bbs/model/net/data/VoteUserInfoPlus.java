/*
 * Voter entry for the paged list in VoteInfo, which adds vote id, gender, department and
 * friend2dnum to VoteUserInfo.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteUserInfoPlus extends VoteUserInfo implements Serializable {

    @SerializedName("friend2dnum")
    public int friend2dnum;

    @SerializedName("voteid")
    public String voteId;

    @SerializedName("gender")
    public String gender;
    
    @SerializedName("dept_cname")
    public String deptName;
    
    @SerializedName("dept_id")
    public int deptId;

}
