/*
 * After a removal, closes the dialog, toasts the removed user's nickname and reloads the blacklist
 * via BlackListSyncCallback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.UserRequester;

class BlackListRemoveSuccessTask implements Runnable {

    final BlackListRemoveCallback parent;

    BlackListRemoveSuccessTask(BlackListRemoveCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.parent.adapter.activity.dismissProgressDialog();
        // The nickname is read before getDislikes is called, so the reload cannot have changed the
        // list yet.
        String message = "成功将" + "\""
                + parent.parent.adapter.users.get(parent.parent.position).nickname
                + "\"" + "解除黑名单";
        parent.parent.adapter.activity.showToast(message);
        UserRequester.getInstance().getDislikes(new BlackListSyncCallback(this));
    }

}
