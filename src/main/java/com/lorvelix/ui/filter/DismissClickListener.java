/*
 * Closes the owner's version dialog if one is open and clears the reference, so later clicks do
 * nothing until a new dialog is set.
 */
package com.lorvelix.ui.filter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FilterMenu2 owner;

    DismissClickListener(FilterMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.versionDialog != null) {
            owner.versionDialog.dismiss();
            owner.versionDialog = null;
        }
    }
}
