/*
 * Click handler given to the share dialog; it opens the fragment's delete dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ShareFirstClickListener implements View.OnClickListener {

    final ShareUrlCallBack owner;

    ShareFirstClickListener(ShareUrlCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.showDeleteDialog();
    }
}
