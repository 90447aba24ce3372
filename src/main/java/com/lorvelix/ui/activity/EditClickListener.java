/*
 * Click listener that asks the edit activity to show its select fragment, whichever view was
 * clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final UGCEditActivity activity;

    EditClickListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectFragment();
    }
}
