/*
 * Stores the loaded result as the activity's message list, then refreshes the list at the saved
 * index.
 */
package com.lorvelix.ui.activity;

import java.util.List;

class GroupMsgListUpdater implements Runnable {
    final GroupMsgListCallback parent;
    final Object result;

    GroupMsgListUpdater(GroupMsgListCallback parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The cast is unchecked; a null result still replaces the old list but skips the refresh.
        parent.parent.activity.messages = (List) result;
        if (parent.parent.activity.messages != null) {
            parent.parent.activity.updateMessageList(parent.index);
        }
    }
}
