package com.lorvelix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A friend in the friend-state lists (read by Gson): who, their birthday ("yyyy-M-d") and their
 * recent news.
 */
public class User implements Serializable {
    private String jid;
    private String nickname;
    private String avatar;
    private String birthday;
    private List<New> news;

    public String getJid() {
        return jid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<New> getNews() {
        return news;
    }
}
