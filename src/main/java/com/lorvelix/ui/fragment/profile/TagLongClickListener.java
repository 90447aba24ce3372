/*
 * Opens a delete confirm dialog when a tag is long-pressed, but only on the user's own profile.
 * The tag's index is read from the view's tag and handed to TagDeleteClickListener.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

import com.lorvelix.ui.view.DialogUtils;

class TagLongClickListener implements View.OnLongClickListener {
    final AboutMeFragment fragment;
    final String label;

    TagLongClickListener(AboutMeFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed on others' profiles.
        if (!this.fragment.isSelf)
            return false;
        // The view's tag must be a non-null Integer holding the index into labels; otherwise the
        // cast fails.
        int position = ((Integer) view.getTag()).intValue();
        // When a confirm dialog is already open, the press is consumed without opening a second
        // one.
        if ((this.fragment.confirmDialog != null)
                && (this.fragment.confirmDialog.isShowing()))
            return true;
        this.fragment.confirmDialog = DialogUtils.generateDialog(this.fragment
                .getActivity(), this.label, new TagDeleteClickListener(this,
                position), new DialogDismissClickListener(this));
        this.fragment.confirmDialog.show();
        return true;
    }
}
