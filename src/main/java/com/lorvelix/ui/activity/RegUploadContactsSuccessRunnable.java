/*
 * Finishes the profile step on the UI thread. It turns loading off, then either notifies the
 * listeners of ChangeNotifier if any exist, or opens the invite-code screen and clears the stored
 * registration data. In both cases the activity finishes with a slide transition.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.group.RegEngine;
import com.lorvelix.emo.ChangeNotifier;
import com.lorvelix.qdhuoxing.R;

class RegUploadContactsSuccessRunnable implements Runnable {

    final RegUploadContactsLoginCallback owner;

    RegUploadContactsSuccessRunnable(RegUploadContactsLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.setLoading(false);
        
        if (!ChangeNotifier.getInstance().hasNoListeners()) {
            ChangeNotifier.getInstance().notifyListeners();
        } else {
            Intent intent = new Intent(owner.owner.owner.activity, RegInviteCodeActivity.class);
            owner.owner.owner.activity.startActivity(intent);
            RegEngine.getInstance().clearRegInfo();
        }
        owner.owner.owner.activity.finish();
        // overridePendingTransition comes after finish() so the slide animations apply to this
        // exit.
        owner.owner.owner.activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }

}
