/*
 * Serializable holder that pairs a user's profile with their total and unread story counts, and
 * carries no Gson key annotations.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;

import java.io.Serializable;

/**
 * 我的故事，有多少故事未读
 */
public class StoryUserInfo implements Serializable {
    public ComponentUserInfo userInfo; // 用户信息
    public int storyCount; // 故事数
    public int unreadStoryCount; // 未读故事数
}
