/*
 * Posted by GroupMsgHandler 3000 ms after a light countdown ends. It switches the action view text
 * to close_light_alert_info_1 and hides the view with animation.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class GroupBlackHideRunnable implements Runnable {
    final GroupMsgHandler handler;

    GroupBlackHideRunnable(GroupMsgHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.actionView.setBlackContent(R.string.close_light_alert_info_1);
        this.handler.activity.actionView.hideWithAnim();
    }
}
