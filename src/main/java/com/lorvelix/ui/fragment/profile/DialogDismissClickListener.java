/*
 * Closes the delete-tag confirm dialog without changing any labels, using the dialog stored on the
 * fragment.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final TagLongClickListener parent;

    DialogDismissClickListener(TagLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.fragment.confirmDialog.dismiss();
    }
}
