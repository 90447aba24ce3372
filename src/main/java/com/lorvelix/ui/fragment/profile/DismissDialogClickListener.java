/*
 * Closes the fragment's alias dialog without saving, leaving aliasDraft as typed.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final InfoScrollViewFragment fragment;

    DismissDialogClickListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.aliasDialog.dismiss();
    }
}
