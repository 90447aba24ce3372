package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * Cancel button of the update dialog.
 */
class MeDialogDismissListener implements View.OnClickListener {
    final MeFragment fragment;

    MeDialogDismissListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.updateDialog != null) {
            fragment.updateDialog.dismiss();
        }
    }
}
