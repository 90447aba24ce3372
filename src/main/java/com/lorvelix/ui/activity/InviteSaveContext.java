package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * Result of uploading the contact list (blocked contacts): the outcome is shown on the UI thread,
 * and with finishAfterSave the screen closes after a successful save.
 */
class InviteSaveContext implements ResultCallback {
    final InviteContactActivity activity;
    final boolean finishAfterSave;

    InviteSaveContext(InviteContactActivity activity, boolean finishAfterSave) {
        this.activity = activity;
        this.finishAfterSave = finishAfterSave;
    }

    @Override
    public void onResp(Object respInfo) {
        activity.uiHandler.post(new InviteSaveFinishTask(this));
    }

    @Override
    public void onError(Object errInfo) {
        activity.uiHandler.post(new InviteErrorToastTask(this, errInfo == null ? null : errInfo.toString()));
    }

    @Override
    public void onCancel() {
        activity.uiHandler.post(new DismissProgressTask(this));
    }
}
