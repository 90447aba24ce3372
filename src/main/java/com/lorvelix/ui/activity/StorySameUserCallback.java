/*
 * Handles the list of stories from one user. It records whether more may remain, stores the user
 * info, and either queues the stories for playback or reports no data. Results that arrive after
 * the activity is destroyed are ignored.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

import java.util.Iterator;

class StorySameUserCallback extends UICallBack {
    final StoryFinalActivity activity;

    StorySameUserCallback(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        this.handleSameUserList((StorySameUserList)obj);
    }

    public void handleSameUserList(StorySameUserList result) {
        if(!activity.destroyed) {
            // dataLoaded becomes false only for a list of 5000 or more entries; a null result, a
            // null list or a list of, say, 20 stories sets it true.
            if(result == null || result.list == null || result.list.size() < 5000) {
                activity.dataLoaded = true;
            } else {
                activity.dataLoaded = false;
            }

            if(result == null) {
                activity.onNoData();
            } else {
                activity.userInfo = result.userInfo;
                // getPriv 0 sets storyState to -1 and shows no data, even when stories were
                // returned.
                if(result.getPriv == 0) {
                    activity.storyState = -1;
                    activity.onNoData();
                } else if(result.list != null && !result.list.isEmpty()) {
                    if(result.list != null) {
                        Iterator<StoryInfo> storyIterator = result.list.iterator();

                        while (storyIterator.hasNext()) {
                            // Each story gets the shared userInfo, which StoryAvatarClickListener
                            // later reads for the avatar.
                            storyIterator.next().userInfo = result.userInfo;
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("story.index.click", activity.clickIndex);
                    intent.putExtra("story.index.num", result.list.size());
                    // -1 is RESULT_OK, and the result carries the clicked index and the number of
                    // stories received.
                    activity.setResult(-1, intent);
                    activity.allStories.addAll(result.list);
                    activity.enqueueStories(result.list);
                } else {
                    // An empty list for one's own stories in storyState 1 resets the saved story
                    // count to 0.
                    if(activity.isMyself && activity.storyState == 1) {
                        StoryEngine.saveMyStoryNum(0);
                    }
                    activity.onNoData();
                }

            }
        }
    }
}
