package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * Close icon of the QR card dialog.
 */
class MeQrcodeDialogListener implements View.OnClickListener {
    final MeFragment fragment;

    MeQrcodeDialogListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.qrCodeDialog != null && fragment.qrCodeDialog.isShowing()) {
            fragment.qrCodeDialog.dismiss();
        }
    }
}
