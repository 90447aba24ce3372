/*
 * Turns a generic notification record into a typed story notification by parsing its JSON body
 * with Gson into story, comment and user sections. The source record is then attached to the
 * parsed result. The nested comment type is an inner, non-static class that Gson fills during the
 * same parse.
 */
package com.lorvelix.components.story.model.data;

import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.db.data.BaseNotifyMsgWarper;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryNotifyMsg extends  BaseNotifyMsgWarper implements Serializable {

    @SerializedName("storyinfo")
    public StoryInfo storyInfo;
    @SerializedName("commentinfo")
    public CommentInfo commentInfo;
    @SerializedName("userinfo")
    public ComponentUserInfo userInfo;



    /**
     * Uses a new Gson when none is passed. Any parse exception is printed and leads to null
     * instead of being thrown, including the NullPointerException from a null mMsg. The source
     * record is attached only to a non-null result.
     */
    public static StoryNotifyMsg fromBaseNotifyMsg(BaseNotifyMsg mMsg, Gson mGson){
        StoryNotifyMsg result = null;

        if(mGson == null){
            mGson = new Gson();
        }

        try{
            result = mGson.fromJson(mMsg.msg_body, StoryNotifyMsg.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(result != null){
            result.mMsg = mMsg;
        }

        return result;
    }



    public class CommentInfo  implements Serializable{
        @SerializedName("commentid")
        public int id;
        @SerializedName("comment")
        public String commentContent;
        /**
         * Has no serialized name, so Gson matches it by the JSON key auditStat.
         */
        public int auditStat;
    }
}
