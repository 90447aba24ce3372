/*
 * Runnable that works through a ResendCallback's sender. It removes the sender's message from the
 * adapter when that adapter is still reachable, then sets the buddy state to true on the holder's
 * context, cast to SingleMsgActivity.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.ui.activity.SingleMsgActivity;

class ActivityRefreshRunnable implements Runnable {
    final ResendCallback holder;

    ActivityRefreshRunnable(ResendCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.sender.holder.activityRef != null && holder.sender.holder.activityRef.get() != null) {
            holder.sender.holder.activityRef.get().removeOneMsg(holder.sender.msg);
        }
        if ((SingleMsgActivity) holder.sender.holder.context != null) {
            ((SingleMsgActivity) holder.sender.holder.context).setBuddyState(true);
        }
    }
}
