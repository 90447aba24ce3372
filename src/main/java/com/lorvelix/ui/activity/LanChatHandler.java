/*
 * Applies LAN chat events to the chat screen on the handler's thread. One code appends an incoming
 * message and resets the unread count, one reloads the online users, and one reacts to an on/off
 * state byte by reloading users or blanking the title and switching the header off. Codes other
 * than these three are ignored.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LanChatManager;

import java.util.ArrayList;

class LanChatHandler extends Handler {

    final LanChatActivity activity;

    LanChatHandler(LanChatActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4166:
                // Objects of another type are dropped; the unread reset happens even when no
                // adapter exists yet.
                if (msg.obj instanceof QdLanMsg) {
                    QdLanMsg message = (QdLanMsg) msg.obj;
                    if (activity.adapter != null) {
                        // loadedCount grows with each appended message, and the scroll listener
                        // passes it when asking for older messages.
                        activity.loadedCount += 1;
                        activity.adapter.addMessage(message);
                        activity.adapter.notifyDataSetChanged();
                    }
                    MailBox.updateUnread("0", 4, 0);
                }
                break;
            case 4167:
                loadUsers();
                break;
            case 4168:
                // msg.obj must be a Byte here; a null or another type fails the unboxing.
                byte state = (Byte) msg.obj;
                if (state == 1) {
                    loadUsers();
                } else {
                    activity.updateTitle(null);
                    activity.headerView.setOff();
                }
                break;
        }
    }

    /**
     * Fetches the online list once and hands the same list to both the title and the header.
     */
    private void loadUsers() {
        ArrayList<UserInfo> users = LanChatManager.getInstance().getOnlineUsers();
        activity.updateTitle(users);
        activity.refreshHeader(users);
    }
}
