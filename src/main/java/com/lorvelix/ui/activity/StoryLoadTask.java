/*
 * Builds the activity's story list for one user from the recent friend story notifications. run
 * stores the engine's list in activity.notifyList, which onPostRun then reads. onPostRun links
 * each chosen story to its notification and user info and sets dataLoaded. It then either calls
 * onNoData or appends the stories to allStories and queues them with enqueueStories.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;
import java.util.List;

class StoryLoadTask extends Job {

    final StoryFinalActivity activity;

    StoryLoadTask(StoryFinalActivity storyFinalActivity) {
        activity = storyFinalActivity;
    }

    protected void run() {
        activity.notifyList = StoryMsgEngine.getInstance().getRecentStoryOfFriends();
    }

    @Override
    protected void onPostRun() {
        List<StoryInfo> myStory = new ArrayList<>();

        //first: unread stories of this user
        for (StoryNotifyMsg storyNotifyMsg : activity.notifyList) {
            if (!storyNotifyMsg.mMsg.is_read && activity.userJid.equals(storyNotifyMsg.userInfo.jid)) {
                // The user, message id and source notification are copied onto the story, so the
                // story carries them without its notification.
                storyNotifyMsg.storyInfo.userInfo = storyNotifyMsg.userInfo;
                storyNotifyMsg.storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                storyNotifyMsg.storyInfo.mMsg = storyNotifyMsg;
                myStory.add(storyNotifyMsg.storyInfo);
            }
        }
        //second: all stories of this user that are not deleted
        if (myStory.isEmpty()) {
            // For example, a user with 2 unread and 4 read stories gets just the 2 unread ones.
            // With none unread, the user gets all 6 minus any flagged deleted.
            for (StoryNotifyMsg storyNotifyMsg : activity.notifyList) {
                if (activity.userJid.equals(storyNotifyMsg.userInfo.jid)) {
                    storyNotifyMsg.storyInfo.userInfo = storyNotifyMsg.userInfo;
                    storyNotifyMsg.storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                    storyNotifyMsg.storyInfo.mMsg = storyNotifyMsg;
                    // The links above are written even for deleted stories; only their list entry
                    // is skipped.
                    if(!storyNotifyMsg.storyInfo.isDeleted) {
                        myStory.add(storyNotifyMsg.storyInfo);
                    }
                }
            }
        }

        // 5000 or more stories leave dataLoaded false, and any smaller count, zero included, sets
        // it true.
        if(myStory != null && myStory.size() >= 5000) {
            activity.dataLoaded = false;
        }else {
            activity.dataLoaded = true;
        }
        if (myStory == null || myStory.isEmpty()) {
            activity.onNoData();
        } else {
            // The batch is appended to allStories before it is queued, so both receive the same
            // new stories.
            activity.allStories.addAll(myStory);
            activity.enqueueStories(myStory);
        }
    }
}
