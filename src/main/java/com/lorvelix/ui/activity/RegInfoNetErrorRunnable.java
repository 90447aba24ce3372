/*
 * Shows the network-failure alert for a failed profile submission; RegInfoSubmitCallback runs it
 * on the UI thread through runOnUiThread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class RegInfoNetErrorRunnable implements Runnable {

    final RegInfoSubmitCallback owner;

    RegInfoNetErrorRunnable(RegInfoSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAlertDialog(R.string.error_net_falure);
    }

}
