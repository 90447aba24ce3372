/*
 * Closes the manager's progress dialog; ShareFinishTask posts it 1000 ms after showing the
 * finished state.
 */
package com.lorvelix.group;

class DismissDialogTask implements Runnable {

    private final ShareFinishTask owner;

    DismissDialogTask(ShareFinishTask shareFinishTask) {
        this.owner = shareFinishTask;
    }

    @Override
    public void run() {
        owner.owner.manager.progressDialog.dismiss();
    }

}
