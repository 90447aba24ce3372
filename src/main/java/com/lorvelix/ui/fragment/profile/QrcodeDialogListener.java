package com.lorvelix.ui.fragment.profile;

import android.view.View;

/**
 * Close icon of the QR card dialog.
 */
class QrcodeDialogListener implements View.OnClickListener {
    final AboutMeFragment fragment;

    QrcodeDialogListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.qrcodeDialog != null && fragment.qrcodeDialog.isShowing()) {
            fragment.qrcodeDialog.dismiss();
        }
    }
}
