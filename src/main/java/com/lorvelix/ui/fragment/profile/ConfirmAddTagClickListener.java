/*
 * Confirms the add-tag dialog by passing the current tag draft to the fragment, then closing the
 * dialog.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class ConfirmAddTagClickListener implements View.OnClickListener {
    final AddTagClickListener parent;

    ConfirmAddTagClickListener(AddTagClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        // tagDraft is not reset per dialog, so it may hold a value typed in an earlier dialog, or
        // stay null if nothing non-blank was typed.
        this.parent.fragment.addTag(this.parent.fragment.tagDraft);
        this.parent.fragment.addTagDialog.dismiss();
    }
}
