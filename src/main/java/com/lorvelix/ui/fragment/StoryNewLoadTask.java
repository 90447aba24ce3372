/*
 * Rebuilds the fragment's two user lists from StoryMsgEngine. storyUsers gets one entry per friend
 * with unread stories, carrying story and unread counts, and users gets friends who have only read
 * stories, minus greylisted jids. run writes the lists straight into the fragment's fields, and
 * onPostRun passes them to the adapter and clears hotLoading.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;

class StoryNewLoadTask extends Job {

    final StoryNewFragment fragment;

    StoryNewLoadTask(StoryNewFragment imp) {
        fragment = imp;
    }

    @Override
    protected void run() {
        //未读消息
        ArrayList<StoryNotifyMsg> mUnreadNotifyList = StoryMsgEngine.getInstance().getUnreadStoryOfFriends();
        // jids in the same order as fragment.storyUsers
        ArrayList<String> mUnreadNotifyListJidList = new ArrayList<>();
        // Both fragment lists are cleared before refilling, so repeated runs don't pile up
        // duplicate entries.
        fragment.storyUsers.clear();
        if (mUnreadNotifyList != null) {
            int count = mUnreadNotifyList.size();
            for (int i = 0; i < count; i++) {
                StoryNotifyMsg msg = mUnreadNotifyList.get(i);
                // The first message from a jid creates its entry, and later ones find it through
                // the parallel jid list by index. Example: unread messages from A, B, A give
                // storyUsers [A, B], with A's storyCount raised twice.
                if (!mUnreadNotifyListJidList.contains(msg.userInfo.jid)) {
                    StoryUserInfo info = new StoryUserInfo();
                    info.userInfo = msg.userInfo;
                    info.storyCount = info.storyCount + 1;
                    // Counted only when the message's own is_read flag is false, so storyCount and
                    // unreadStoryCount can differ for one friend.
                    if (!msg.mMsg.is_read) {
                        info.unreadStoryCount = info.unreadStoryCount + 1;
                    }
                    mUnreadNotifyListJidList.add(msg.userInfo.jid);
                    fragment.storyUsers.add(info);
                } else {
                    int index = mUnreadNotifyListJidList.indexOf(msg.userInfo.jid);
                    StoryUserInfo info = fragment.storyUsers.get(index);
                    info.storyCount = info.storyCount + 1;
                    if (!msg.mMsg.is_read) {
                        info.unreadStoryCount = info.unreadStoryCount + 1;
                    }
                }
            }
        }
        ArrayList<StoryNotifyMsg> mHasReadNotifyList = StoryMsgEngine.getInstance().getHasReadStoryOfFriends();
        fragment.users.clear();
        if (mHasReadNotifyList != null) {
            for (StoryNotifyMsg msg : mHasReadNotifyList) {
                // Read stories of a friend already in storyUsers raise that entry's storyCount,
                // but not its unread count, and add nothing to users.
                if (mUnreadNotifyListJidList.contains(msg.userInfo.jid)) {
                    int index = mUnreadNotifyListJidList.indexOf(msg.userInfo.jid);
                    StoryUserInfo info = fragment.storyUsers.get(index);
                    info.storyCount = info.storyCount + 1;
                } else if (!fragment.containsJid(fragment.users, msg.userInfo.jid)) {
                    StoryUserInfo info = new StoryUserInfo();
                    info.userInfo = msg.userInfo;
                    // The greylist cache is read for each new candidate; a greylisted jid is
                    // skipped by continue and never reaches users.
                    StoryGreyList greyList = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
                    if (greyList != null && greyList.greylist != null) {
                        if (greyList.greylist.contains(info.userInfo.jid)) {
                            continue;
                        }
                    }
                    info.unreadStoryCount = 0;
                    fragment.users.add(info);
                }
            }
        }
    }

    @Override
    protected void onPostRun() {
        // The lists reach the adapter only while the fragment is attached and has an adapter;
        // otherwise hotLoading keeps its value.
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.setHotUsers(fragment.storyUsers);
            fragment.adapter.setPendingUsers(fragment.users);
            fragment.adapter.refresh();
            fragment.hotLoading = false;
        }
    }
}
