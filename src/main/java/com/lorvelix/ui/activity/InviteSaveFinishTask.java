/*
 * Ends a successful save on the UI thread: closes the progress dialog, shows the saved toast, and
 * finishes the activity only when the context's finishAfterSave flag is set.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class InviteSaveFinishTask implements Runnable {

    final InviteSaveContext owner;

    InviteSaveFinishTask(InviteSaveContext owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast(R.string.invite_contacts_block_save_suc);
        if (owner.finishAfterSave) { owner.activity.finish(); }
    }
}
