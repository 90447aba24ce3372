package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * Closes the "already the latest version" dialog.
 */
class MeDialogCancelListener implements View.OnClickListener {
    final MeFragment fragment;

    MeDialogCancelListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.latestVersionDialog != null) {
            fragment.latestVersionDialog.dismiss();
        }
    }
}
