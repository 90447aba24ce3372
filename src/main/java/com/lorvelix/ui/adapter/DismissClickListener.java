/*
 * Cancel handler for the member-removal dialog: closes the adapter's current confirmDialog and
 * leaves the member list untouched.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final GroupMemberAdapter adapter;

    DismissClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmDialog.dismiss();
    }
}
