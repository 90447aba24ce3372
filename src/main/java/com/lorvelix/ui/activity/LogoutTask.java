/*
 * Finishes a logout: calls CurrentUser.setGuestUser, closes the database helper, clears
 * notifications, resets the guest_login flag, toasts, and restarts at the login screen before
 * firing notifier265.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.PrefsUtils;

class LogoutTask implements Runnable {

    final LogoutCallback parent;

    LogoutTask(LogoutCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        CurrentUser.setGuestUser();
        IMDBHelper.getInstance().closeDB();
        NotificationHelper.getInstance().clearAllNotifications();
        PrefsUtils.putBoolean(parent.activity, "qdconfig", "guest_login", false);
        Toast.makeText(parent.activity, R.string.logout_suc, Toast.LENGTH_SHORT).show();
        Intent it = new Intent(parent.activity, LoginActivity.class);
        it.putExtra("type_out", 0);
        // NEW_TASK with CLEAR_TASK drops the existing activities of the task so back cannot return
        // to the earlier screens; EXCLUDE_FROM_RECENTS keeps the login task out of the recents
        // list.
        it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        parent.activity.startActivity(it);
        parent.activity.finish();
        NotifierRegistry.getInstance().notifier265.sendNotify();
    }

}
