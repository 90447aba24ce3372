package com.lorvelix.ui.fragment.profile;

import android.view.View;

/**
 * Closes the "tag already exists" note.
 */
class TagDuplicateDismissListener implements View.OnClickListener {
    final InfoScrollViewFragment fragment;

    TagDuplicateDismissListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tagDuplicateDialog.dismiss();
    }
}
