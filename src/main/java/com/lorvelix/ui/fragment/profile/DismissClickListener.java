/*
 * Closes the tag-limit dialog that AddTagClickListener stored in tagMaxDialog, leaving tags
 * unchanged.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AddTagClickListener parent;

    DismissClickListener(AddTagClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.fragment.tagMaxDialog.dismiss();
    }
}
