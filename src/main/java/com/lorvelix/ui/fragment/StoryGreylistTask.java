/*
 * Adds the chosen user's jid to the greylist cached under story_greylist_cache, then asks
 * StoryMsgEngine to mark that user's recent stories read. The load tasks read this same cache key
 * and drop greylisted jids from their read-story lists.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.threading.Job;

import java.util.HashSet;

class StoryGreylistTask extends Job {

    final StoryDeleteItemListener2 listener;

    StoryGreylistTask(StoryDeleteItemListener2 imp) {
        listener = imp;
    }

    @Override
    protected void run() {
        String jid = listener.info.userInfo.jid;
        // A null or empty jid skips both the cache write and the read marking.
        if (!TextUtils.isEmpty(jid)) {
            StoryGreyList myGreyList = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
            // A missing cache entry and a cached object without a set both start from an empty
            // HashSet, so the add below never meets null.
            if (myGreyList == null) {
                myGreyList = new StoryGreyList();
                myGreyList.greylist = new HashSet<String>();
            }
            if (myGreyList.greylist == null) {
                myGreyList.greylist = new HashSet<String>();
            }
            myGreyList.greylist.add(jid);
            CacheDAO.getInstance().saveCache("story_greylist_cache", myGreyList);
            // mark the user's recent stories as read
            StoryMsgEngine.getInstance().readAllRecentStory(jid);
        }
    }
}
