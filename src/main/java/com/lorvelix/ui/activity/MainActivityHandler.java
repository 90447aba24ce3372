package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 22) {
            // Code 22 raises the components count. The badge updates only when the panel is absent
            // or hidden, but the panel is always refreshed.
            int count = activity.componentsNotifyModel.getCount() + 1;
            activity.componentsNotifyModel.setCount(count);
            if (activity.componentsPanel == null ||
                    (activity.componentsPanel != null && activity.componentsPanel.getVisibility() != View.VISIBLE)) {
                activity.setComponentsBadge(count);
            }
            activity.refreshComponents(count);
        } else if (msg.what == 534) {
            // Code 534 reloads the unread notify count and refreshes both badges.
            activity.unreadNotifyCount = StoryMsgEngine.getInstance().getUnReadNotifyMsgCount();
            activity.updateMessageBadge();
            activity.updateNotifyBadge();
        } else if (msg.what == 535) {
            // Code 535 records the sender's jid only off tab 0, and it asks for the story dot in
            // every case.
            if (activity.currentTabIndex != 0) {
                StoryNotifyMsg notifyMsg = (StoryNotifyMsg) msg.obj;
                if (notifyMsg != null && notifyMsg.userInfo != null) {
                    activity.pendingJids.add(notifyMsg.userInfo.jid);
                }
            }
            activity.showStoryDot(true);
        }
    }
}
