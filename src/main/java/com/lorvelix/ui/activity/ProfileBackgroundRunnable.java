/*
 * Completes a successful profile-background upload on the activity reached through the callback
 * chain. It hides the progress dialog, shows a success toast, and returns RESULT_OK with the
 * upload callback's path under the "path" extra. The result is set before finish so the caller
 * receives it.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class ProfileBackgroundRunnable implements Runnable {

    final ChatBgResultCallback callback;

    ProfileBackgroundRunnable(ChatBgResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadCallback.activity.dismissProgressDialog();
        callback.uploadCallback.activity.showToast(R.string.profile_bg_sucess);
        Intent data = new Intent();
        data.putExtra("path", callback.uploadCallback.path);
        callback.uploadCallback.activity.setResult(Activity.RESULT_OK, data);
        callback.uploadCallback.activity.finish();
    }
}
