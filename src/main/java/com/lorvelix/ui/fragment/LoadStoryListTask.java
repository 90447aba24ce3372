/*
 * Background job that builds the two user lists a StoryFragment shows from stories held by
 * StoryMsgEngine. run groups the unread-list stories by jid into fragment.users, counting stories
 * and unread ones. It then walks the read stories: one from a user already in users only raises
 * that user's story count, while any other becomes a recommended entry in fragment.storyUsers
 * unless it is grey-listed or already present. onPostRun passes both lists to the adapter and
 * clears the loading flag.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;

class LoadStoryListTask extends Job {
  final StoryFragment fragment;

  LoadStoryListTask(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void run() {
    ArrayList<StoryNotifyMsg> list = StoryMsgEngine.getInstance().getUnreadStoryOfFriends();
    // avaliableUserIds runs parallel to fragment.users, with index i of one holding the jid of
    // index i of the other; the indexOf lookups below rely on this.
    ArrayList<String> avaliableUserIds = new ArrayList<String>();
    fragment.users.clear();
    if (list != null) {
      int size = list.size();
      // Example: three entries for jid A, one with is_read set, give A a storyCount of 3 and an
      // unreadStoryCount of 2.
      for (int i = 0; i < size; i++) {
        StoryNotifyMsg notifyMsg = list.get(i);
        if (!avaliableUserIds.contains(notifyMsg.userInfo.jid)) {
          StoryUserInfo info = new StoryUserInfo();
          info.userInfo = notifyMsg.userInfo;
          info.storyCount++;
          if (!notifyMsg.mMsg.is_read)
            info.unreadStoryCount++;
          avaliableUserIds.add(notifyMsg.userInfo.jid);
          fragment.users.add(info);
        } else {
          int indexOf = avaliableUserIds.indexOf(notifyMsg.userInfo.jid);
          StoryUserInfo info = fragment.users.get(indexOf);
          info.storyCount++;
          if (!notifyMsg.mMsg.is_read) {
            info.unreadStoryCount++;
          }
        }
      }
    }
    ArrayList<StoryNotifyMsg> recommendList = StoryMsgEngine.getInstance().getHasReadStoryOfFriends();
    fragment.storyUsers.clear();
    if (recommendList != null) {
      for (StoryNotifyMsg notify : recommendList) {
        if (avaliableUserIds.contains(notify.userInfo.jid)) {
          int in = avaliableUserIds.indexOf(notify.userInfo.jid);
          StoryUserInfo user = fragment.users.get(in);
          user.storyCount++;
        } else {
          if (!fragment.containsJid(fragment.storyUsers, notify.userInfo.jid)) {
            StoryUserInfo info = new StoryUserInfo();
            info.userInfo = notify.userInfo;
            // The grey list is read again for each new candidate, and users added by either
            // grey-list task are skipped before being added.
            StoryGreyList cache = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
            if (cache != null && cache.greylist != null) {
              if (cache.greylist.contains(info.userInfo.jid)) {
                continue;
              }
            }
            info.unreadStoryCount = 0;
            fragment.storyUsers.add(info);
          }
        }
      }
    }
  }

  @Override
  protected void onPostRun() {
    // If the fragment is detached or has no adapter, the lists are not applied and loading keeps
    // its value.
    if (fragment.isAdded() && fragment.adapter != null) {
      fragment.adapter.setFriendUsers(fragment.users);
      fragment.adapter.setRecommendUsers(fragment.storyUsers);
      fragment.adapter.notifyDataSetChanged();
      fragment.loading = false;
    }
  }
}
