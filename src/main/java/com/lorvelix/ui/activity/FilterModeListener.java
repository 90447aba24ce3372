package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.filter.AnimatedPanel;

/**
 * The filter menu has closed: the editor's bottom tools come back.
 */
class FilterModeListener implements AnimatedPanel.DismissListener {
    final UGCEditActivity activity;

    FilterModeListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.contentContainer.setClickable(false);
        activity.bottomContainer.setVisibility(View.VISIBLE);
    }
}
