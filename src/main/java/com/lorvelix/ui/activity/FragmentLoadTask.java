/*
 * Fetches the recent story notifications of friends and builds the fragment's play list for one
 * user from them. run stores the engine's list in fragment.notifyMsgs, and onPostRun depends on
 * that field being set. onPostRun picks the stories, links each one to its notification and user,
 * sets dataLoaded, and then either reports no data or appends the stories to playList and queues
 * them.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment counterpart of StoryLoadTask. It matches entries whose jid equals userJid.
 */
class FragmentLoadTask extends Job {

    final StoryFinalFragment fragment;

    FragmentLoadTask(StoryFinalFragment outer) {
        fragment = outer;
    }

    protected void run() {
        fragment.notifyMsgs = StoryMsgEngine.getInstance().getRecentStoryOfFriends();
    }

    @Override
    protected void onPostRun() {
        List<StoryInfo> myStory = new ArrayList<>();
        //If this user has unread stories, only those are taken; otherwise all of the user's stories that are not deleted
        for(StoryNotifyMsg storyNotifyMsg:fragment.notifyMsgs) {
            if(!storyNotifyMsg.mMsg.is_read && fragment.userJid.equals(storyNotifyMsg.userInfo.jid)) {
                // Each chosen story gets its user, message id and source notification copied onto
                // it, so the story carries them on its own.
                storyNotifyMsg.storyInfo.userInfo = storyNotifyMsg.userInfo;
                storyNotifyMsg.storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                storyNotifyMsg.storyInfo.mMsg = storyNotifyMsg;
                myStory.add(storyNotifyMsg.storyInfo);
            }
        }
        // The fallback pass runs only when no unread story matched. For example, a user with 3
        // stories, all read, gets every one not flagged deleted, while a single unread story would
        // make up the whole list.
        if(myStory.isEmpty()) {
            for(StoryNotifyMsg storyNotifyMsg:fragment.notifyMsgs) {
                if(fragment.userJid.equals(storyNotifyMsg.userInfo.jid)) {
                    storyNotifyMsg.storyInfo.userInfo = storyNotifyMsg.userInfo;
                    storyNotifyMsg.storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                    storyNotifyMsg.storyInfo.mMsg = storyNotifyMsg;
                    // The links above are written even for deleted stories; only the list entry is
                    // skipped.
                    if(!storyNotifyMsg.storyInfo.isDeleted) {
                        myStory.add(storyNotifyMsg.storyInfo);
                    }
                }
            }
        }

        // dataLoaded is false only when 5000 or more stories were collected, and true for any
        // smaller list, an empty one included.
        if(myStory != null && myStory.size() >= 5000) {
            fragment.dataLoaded = false;
        }else {
            fragment.dataLoaded = true;
        }
        if (myStory == null || myStory.isEmpty()) {
            fragment.onNoData();
        } else {
            // Stories are appended, so any earlier playList entries stay ahead of them.
            fragment.playList.addAll(myStory);
            fragment.enqueueStories(myStory);
        }
    }

}
