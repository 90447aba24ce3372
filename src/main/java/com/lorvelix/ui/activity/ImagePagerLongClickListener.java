/*
 * Opens the pager's menu dialog on a long press and returns true, which consumes the event so no
 * ordinary click follows.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ImagePagerLongClickListener implements View.OnLongClickListener {
    final ImagePagerActivity activity;

    ImagePagerLongClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showMenuDialog();
        return true;
    }
}
