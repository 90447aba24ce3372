/*
 * Receives the result of the remark update and forwards each outcome to a UI-thread task. Cancel
 * maps to RemarkCancelTask, error to RemarkFailureTask and success to RemarkSuccessTask.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.activity.QDActivity;

class SaveRemarkCallback implements ResultCallback {
    final SaveRemarkClickListener owner;

    SaveRemarkCallback(SaveRemarkClickListener owner) {
        this.owner = owner;
    }

    public void onCancel() {
        // If the fragment is detached there is no activity; the result is then dropped without any
        // UI change.
        if (this.owner.fragment.getActivity() == null)
            return;
        this.owner.fragment.getActivity().runOnUiThread(new RemarkCancelTask(this));
    }

    public void onError(Object result) {
        if (this.owner.fragment.getActivity() == null)
            return;
        ((QDActivity) this.owner.fragment.getActivity())
                .runOnUiThread(new RemarkFailureTask(this));
    }

    /**
     * The reply object is not read; RemarkSuccessTask works only from the fragment's aliasDraft.
     */
    public void onResp(Object result) {
        if (this.owner.fragment.getActivity() == null)
            return;
        ((QDActivity) this.owner.fragment.getActivity())
                .runOnUiThread(new RemarkSuccessTask(this));
    }
}
