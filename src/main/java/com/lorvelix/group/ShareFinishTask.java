/*
 * Ends a share on the dialog: when animated it switches to the finished view with a done label and
 * posts DismissDialogTask for one second later; otherwise it dismisses at once.
 */
package com.lorvelix.group;

import com.lorvelix.ui.tools.MainThreadPoster;

class ShareFinishTask implements Runnable {

    final ShareProgressListener owner;
    private final boolean shoudAnimate;

    ShareFinishTask(ShareProgressListener shareProgressListener, boolean shoudAnimate) {
        owner = shareProgressListener;
        this.shoudAnimate = shoudAnimate;
    }

    @Override
    public void run() {
        if (shoudAnimate) {
            owner.manager.progressDialog.changeToFinish();
            owner.manager.progressDialog.updateContent("已完成");
            MainThreadPoster.postDelayed(new DismissDialogTask(this), 1000);
        } else {
            owner.manager.progressDialog.dismiss();
        }
    }

}
