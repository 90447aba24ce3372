/*
 * Ends the guide by logging in as a guest, saving that choice in preferences, and replacing
 * GuidePageActivity with MainActivity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.utils.PrefsUtils;

class GuideFinishRunnable implements Runnable {
    final GuidePageActivity activity;

    GuideFinishRunnable(GuidePageActivity guidePageActivity) {
        activity = guidePageActivity;
    }

    @Override
    public void run() {
        CurrentUser.setGuestUser();
        PrefsUtils.putBoolean(activity, "qdconfig", "guest_login", true);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Passing 0 for both animations drops the usual transition; the call has to follow
        // startActivity or finish to take effect.
        activity.overridePendingTransition(0, 0);
    }
}
