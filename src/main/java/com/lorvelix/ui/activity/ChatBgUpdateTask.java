/*
 * Runnable that hides the owner activity's progress dialog and, when the chat-background result
 * carries a non-null list, passes that list to the activity for display.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.network.http.data.result.ChatBgResult;

class ChatBgUpdateTask implements Runnable {

    final ChatBgCallback owner;
    final Object result;

    ChatBgUpdateTask(ChatBgCallback owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        ChatBgResult rst = (ChatBgResult) result;
        if (rst.list != null) {
            owner.activity.showChatBgs(rst.list);
        }
    }

}
