/*
 * Completes a successful background update: leaves edit mode, shows the chosen bitmap, stores the
 * URL for the current user and notifies listeners.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

class UpdateBackgroundSuccessTask implements Runnable {
    final UpdateBackgroundCallback callback;

    UpdateBackgroundSuccessTask(UpdateBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.activity.dismissProgressDialog();
        callback.parent.activity.setEditMode(false);
        callback.parent.activity.bgView.setImageBitmap(callback.parent.bitmap);
        // The URL is stored under the current user's jid, not under targetJid.
        UserInfo.updateBlackground(CurrentUser.getUser().jid, callback.url);
        callback.parent.activity.showToast(R.string.profile_bg_sucess);
        // notifier1002 is sent the value 1002 only after the local update and toast.
        NotifierRegistry.getInstance().notifier1002.sendNotify(Integer.valueOf(1002));
    }
}
