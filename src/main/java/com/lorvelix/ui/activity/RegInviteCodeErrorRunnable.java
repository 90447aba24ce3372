/*
 * On invite-code submit failure, hides the progress dialog and shows a toast saying the submission
 * failed and asking the user to retry.
 */
package com.lorvelix.ui.activity;

class RegInviteCodeErrorRunnable implements Runnable {

    final RegInviteCodeCallback owner;

    RegInviteCodeErrorRunnable(RegInviteCodeCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast("提交失败，请重试");
    }

}
