package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * Back in the sender picker: closes it, which reports a cancelled selection.
 */
class BaseUGCSelectClickListener implements View.OnClickListener {
    final BaseUGCSelectFragment fragment;

    BaseUGCSelectClickListener(BaseUGCSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
