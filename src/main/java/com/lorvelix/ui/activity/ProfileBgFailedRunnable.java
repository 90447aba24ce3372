/*
 * Closes the progress dialog and shows the profile background failure toast on the activity, which
 * it reaches through the holder's uploadCallback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ProfileBgFailedRunnable implements Runnable {

    final ChatBgResultCallback holder;

    ProfileBgFailedRunnable(ChatBgResultCallback outer) {
        this.holder = outer;
    }

    public void run() {
        holder.uploadCallback.activity.dismissProgressDialog();
        holder.uploadCallback.activity.showToast(R.string.profile_bg_failed);
    }
}
