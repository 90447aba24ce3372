package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm of the forced-upgrade dialog: closes it and opens the app's download page.
 */
class HxDialogClickListener implements View.OnClickListener {
    final GuestFragment fragment;

    HxDialogClickListener(GuestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tohxDialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/")));
    }
}
