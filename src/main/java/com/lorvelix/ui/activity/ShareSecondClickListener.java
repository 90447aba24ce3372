/*
 * Click handler given to the share dialog; it opens the fragment's report dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ShareSecondClickListener implements View.OnClickListener {

    final ShareUrlCallBack owner;

    ShareSecondClickListener(ShareUrlCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.showReportDialog();
    }
}
