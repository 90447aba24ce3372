package com.lorvelix.ui.fragment.profile;

import android.view.View;

/**
 * Closes the "tag already exists" note.
 */
class DuplicateTagDialogListener implements View.OnClickListener {
    final AboutMeFragment fragment;

    DuplicateTagDialogListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.duplicateTagDialog.dismiss();
    }
}
