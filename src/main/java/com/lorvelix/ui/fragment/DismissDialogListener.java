/*
 * Click handler that only dismisses the fragment's bluetooth dialog. bluetoothDialog must already
 * exist when the click arrives.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BuddyFragment fragment;
    DismissDialogListener(BuddyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View v) {
        fragment.bluetoothDialog.dismiss();
    }
}
