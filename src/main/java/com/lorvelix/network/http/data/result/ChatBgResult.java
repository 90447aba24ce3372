/*
 * Holds the reply with a list of chat background entries. Each entry carries a jid, a background
 * value, is_using and is_default integers, and an optional embedded UserInfo.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.db.model.UserInfo;

import java.util.List;

public class ChatBgResult {
    public List<ChatBg> list;

    public static class ChatBg {
        public String jid;
        public String bg;
        public int is_using;
        public UserInfo userinfo;
        public int is_default;

        /**
         * Leaves out is_default. It adds the score and nickname only when userinfo is non-null, so
         * an entry without user info prints just its jid, is_using and bg.
         */
        @Override
        public String toString() {
            String result = "jid:" + jid + ", is_using:" + is_using + ", bg:" + bg;
            if (userinfo != null) {
                result += ", score: " + userinfo.score + ",nick:" + userinfo.nickname;
            }
            return result;
        }
    }
}
