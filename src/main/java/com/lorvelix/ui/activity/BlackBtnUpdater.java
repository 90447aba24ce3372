/*
 * GroupMsgBlackCallback queues this on success; it sets the group's light_btn_status and redraws
 * the black button from the updated group info.
 */
package com.lorvelix.ui.activity;

class BlackBtnUpdater implements Runnable {
    final GroupMsgBlackCallback callback;

    BlackBtnUpdater(GroupMsgBlackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.groupInfo.light_btn_status = true;
        callback.activity.actionView.setBlackBtn(callback.activity.groupInfo);
    }
}
