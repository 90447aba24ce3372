/*
 * Cancel handler of the block dialog: it closes the dialog that the long-click listener stored in
 * the adapter, and does nothing when none is stored.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class DismissBlockDialogListener implements View.OnClickListener {
    final BlockUserLongClickListener parent;

    DismissBlockDialogListener(BlockUserLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if(parent.adapter.progressDialog != null) {
            parent.adapter.progressDialog.dismiss();
        }
    }
}
