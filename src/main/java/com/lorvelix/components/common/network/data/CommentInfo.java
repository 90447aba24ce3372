/*
 * Gson and Serializable model of one comment: author info, audit state, comment text, creation
 * time string, sender id and a second user record read from fuserinfo.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentInfo implements  Serializable{
    @SerializedName("commentid")
    public int commentid;
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;
    @SerializedName("audit_stat")
    public int auditStat;
    @SerializedName("comment")
    public String comment;
    @SerializedName("ctime")
    public String ctime;
    @SerializedName("fromjid")
    public String fromjid;
    @SerializedName("fuserinfo")
    public ComponentUserInfo fuserinfo;


    @Override
    public int hashCode() {
        // The hash is 31 plus commentid, so id 5 hashes to 36; it agrees with equals, which also
        // uses only commentid.
        final int prime = 31;
        int result = prime + commentid;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(null==obj){
            return false;
        }
        // The exact class check means an instance of a subclass is never equal to a plain
        // CommentInfo, even with the same commentid.
        if(getClass()!=obj.getClass()){
            return false;
        }
        CommentInfo other = (CommentInfo)obj;
        if(commentid!=other.commentid){
            return  false;
        }
        return true;
    }
}
