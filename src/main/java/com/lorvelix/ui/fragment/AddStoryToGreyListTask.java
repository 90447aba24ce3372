/*
 * Background job that records the jid of the user held by a StoryDeleteItemListener in the grey
 * list cached under "story_greylist_cache", then has StoryMsgEngine mark that user's recent
 * stories read. LoadStoryListTask reads this same cache entry and skips grey-listed users when it
 * builds recommended entries.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.threading.Job;

import java.util.HashSet;

class AddStoryToGreyListTask extends Job {
  final StoryDeleteItemListener parent;

  AddStoryToGreyListTask(StoryDeleteItemListener parent) {
    this.parent = parent;
  }

  @Override
  protected void run() {
    String jid = parent.info.userInfo.jid;
    // With an empty or null jid neither the cache nor the read state changes.
    if (!TextUtils.isEmpty(jid)) {
      StoryGreyList cache = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
      if (cache == null) {
        cache = new StoryGreyList();
        cache.greylist = new HashSet<String>();
      }
      if (cache.greylist == null) cache.greylist = new HashSet<String>();
      cache.greylist.add(jid);
      CacheDAO.getInstance().saveCache("story_greylist_cache", cache);
      StoryMsgEngine.getInstance().readAllRecentStory(jid);
    }
  }
}
