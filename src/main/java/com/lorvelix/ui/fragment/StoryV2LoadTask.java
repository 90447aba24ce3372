package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;

/**
 * Background job that rebuilds hotUsers (friends with unread stories) and pendingUsers (friends
 * with only read stories), then passes them to storyAdapter in onPostRun.
 */
class StoryV2LoadTask extends Job {


    final StoryV2Fragment fragment;

    StoryV2LoadTask(StoryV2Fragment imp) {
        fragment = imp;
    }

    @Override
    protected void run() {
        //未读消息
        ArrayList<StoryNotifyMsg> mUnreadNotifyList = StoryMsgEngine.getInstance().getUnreadStoryOfFriends();
        // jids in the same order as fragment.hotUsers
        ArrayList<String> mUnreadNotifyListJidList = new ArrayList<>();
        fragment.hotUsers.clear();
        if (mUnreadNotifyList != null) {
            int count = mUnreadNotifyList.size();
            for (int i = 0; i < count; i++) {
                StoryNotifyMsg msg = mUnreadNotifyList.get(i);
                // One entry per jid. For example, four messages from one jid, one of them unread,
                // give storyCount 4 and unreadStoryCount 1.
                if (!mUnreadNotifyListJidList.contains(msg.userInfo.jid)) {
                    StoryUserInfo info = new StoryUserInfo();
                    info.userInfo = msg.userInfo;
                    info.storyCount = info.storyCount + 1;
                    if (!msg.mMsg.is_read) {
                        info.unreadStoryCount = info.unreadStoryCount + 1;
                    }
                    mUnreadNotifyListJidList.add(msg.userInfo.jid);
                    fragment.hotUsers.add(info);
                } else {
                    int index = mUnreadNotifyListJidList.indexOf(msg.userInfo.jid);
                    StoryUserInfo info = fragment.hotUsers.get(index);
                    info.storyCount = info.storyCount + 1;
                    if (!msg.mMsg.is_read) {
                        info.unreadStoryCount = info.unreadStoryCount + 1;
                    }
                }
            }
        }
        ArrayList<StoryNotifyMsg> mHasReadNotifyList = StoryMsgEngine.getInstance().getHasReadStoryOfFriends();
        fragment.pendingUsers.clear();
        if (mHasReadNotifyList != null) {
            for (StoryNotifyMsg msg : mHasReadNotifyList) {
                // A read story from a friend already in hotUsers only raises storyCount and never
                // adds a pending entry.
                if (mUnreadNotifyListJidList.contains(msg.userInfo.jid)) {
                    int index = mUnreadNotifyListJidList.indexOf(msg.userInfo.jid);
                    StoryUserInfo info = fragment.hotUsers.get(index);
                    info.storyCount = info.storyCount + 1;
                } else if (!fragment.containsJid(fragment.pendingUsers, msg.userInfo.jid)) {
                    StoryUserInfo info = new StoryUserInfo();
                    info.userInfo = msg.userInfo;
                    // The grey list is read from cache for each new candidate, and grey-listed
                    // jids are left out of pendingUsers.
                    StoryGreyList greyList = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
                    if (greyList != null && greyList.greylist != null) {
                        if (greyList.greylist.contains(info.userInfo.jid)) {
                            continue;
                        }
                    }
                    info.unreadStoryCount = 0;
                    fragment.pendingUsers.add(info);
                }
            }
        }
    }

    @Override
    protected void onPostRun() {
        // If the fragment is detached or storyAdapter is null, nothing is shown and loadingStarted
        // keeps its value.
        if (fragment.isAdded() && fragment.storyAdapter != null) {
            fragment.storyAdapter.setFriendUsers(fragment.hotUsers);
            fragment.storyAdapter.setRecommendUsers(fragment.pendingUsers);
            fragment.storyAdapter.notifyDataSetChanged();
            fragment.loadingStarted = false;
        }
    }
}
