/*
 * On invite-code submit success, hides the progress dialog and goes to the main screen through
 * goToMain.
 */
package com.lorvelix.ui.activity;

class RegInviteCodeSuccessRunnable implements Runnable {

    final RegInviteCodeCallback owner;

    RegInviteCodeSuccessRunnable(RegInviteCodeCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.goToMain();
    }

}
