/*
 * Runs on the UI thread after a cancelled profile submit. It disables the Next button and shows
 * the nickname keyword error alert.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class RegInfoSubmitErrorRunnable implements Runnable {

    final RegInfoSubmitCallback owner;

    RegInfoSubmitErrorRunnable(RegInfoSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setNextEnabled(false);
        owner.activity.showAlertDialog(R.string.profile_nick_keyword_error);
    }

}
