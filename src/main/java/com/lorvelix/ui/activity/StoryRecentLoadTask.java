/*
 * Loads recent friend story notifications and builds the pager's list for one buddy. run stores
 * the messages in activity.notifyMsgs and onPostRun reads them from there, so onPostRun relies on
 * run having finished first. Unread stories from the buddy are preferred; if there are none, all
 * of the buddy's stories are used. Each chosen StoryInfo is linked back to its sender, message id
 * and message. The list is then sorted with StoryEngine.DateComparator(false) and handed to
 * setupData.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.threading.Job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StoryRecentLoadTask extends Job {
    final StoryFinalPagerActivity activity;

    StoryRecentLoadTask(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    protected void run() {
        activity.notifyMsgs = StoryMsgEngine.getInstance().getRecentStoryOfFriends();
    }

    @Override
    protected void onPostRun() {
        if (activity.notifyMsgs != null) {
            ArrayList<StoryInfo> arrayList = new ArrayList<StoryInfo>();
            for (StoryNotifyMsg notifyMsg : activity.notifyMsgs) {
                if (!notifyMsg.mMsg.is_read && activity.buddyUserInfo.userInfo.jid.equals(notifyMsg.userInfo.jid)) {
                    notifyMsg.storyInfo.userInfo = notifyMsg.userInfo;
                    notifyMsg.storyInfo.msg_id = notifyMsg.mMsg.msg_id;
                    notifyMsg.storyInfo.mMsg = notifyMsg;
                    arrayList.add(notifyMsg.storyInfo);
                }
            }
            // Example: three messages from the buddy, all read, give an empty first pass, so this
            // second pass adds all three.
            if (arrayList.isEmpty()) {
                for (StoryNotifyMsg notifyMsg : activity.notifyMsgs) {
                    if (activity.buddyUserInfo.userInfo.jid.equals(notifyMsg.userInfo.jid)) {
                        notifyMsg.storyInfo.userInfo = notifyMsg.userInfo;
                        notifyMsg.storyInfo.msg_id = notifyMsg.mMsg.msg_id;
                        notifyMsg.storyInfo.mMsg = notifyMsg;
                        arrayList.add(notifyMsg.storyInfo);
                    }
                }
            }
            // An empty result, or a null notifyMsgs, leaves the activity's data unchanged.
            if (arrayList != null) {
                if (!arrayList.isEmpty()) {
                    Collections.sort(arrayList, new StoryEngine.DateComparator(false));
                    activity.setupData(arrayList, true, false, true);
                }
            }
        }
    }
}
