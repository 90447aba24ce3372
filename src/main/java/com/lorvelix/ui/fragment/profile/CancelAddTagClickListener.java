package com.lorvelix.ui.fragment.profile;

import android.view.View;

class CancelAddTagClickListener implements View.OnClickListener {
    final AddTagClickListener parent;

    CancelAddTagClickListener(AddTagClickListener parent) {
        this.parent = parent;
    }

    /**
     * Closes the add-tag dialog. tagDraft keeps whatever was typed.
     */
    public void onClick(View view) {
        this.parent.fragment.addTagDialog.dismiss();
    }
}
