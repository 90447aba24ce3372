/*
 * Dismisses the paster list fragment on any click of the view this is attached to.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class UGCPasterListDismissListener implements View.OnClickListener {

    final UGCPasterListFragment fragment;

    UGCPasterListDismissListener(UGCPasterListFragment imp) {
        fragment = imp;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
