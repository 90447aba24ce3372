/*
 * Saves the remark typed in the alias dialog by sending it with the buddy's jid. It closes the
 * dialog at once, and SaveRemarkCallback handles the reply.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

import com.lorvelix.group.UserRequester;

class SaveRemarkClickListener implements View.OnClickListener {
    final InfoScrollViewFragment fragment;

    SaveRemarkClickListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The trimmed value is written back, so the success task later displays it trimmed; a null
        // draft is sent unchanged.
        if (this.fragment.aliasDraft != null)
            this.fragment.aliasDraft = this.fragment.aliasDraft.trim();
        UserRequester.getInstance().updateBuddy(this.fragment.userInfo.jid,
                this.fragment.aliasDraft, new SaveRemarkCallback(this));
        // The dialog closes before any reply arrives, so an error is shown only as an alert.
        this.fragment.aliasDialog.dismiss();
    }
}
