/*
 * A share-dialog button that opens the viewer's report dialog through showReportDialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class StoryShareMoreListener implements View.OnClickListener {
    final StoryShareCallback holder;

    StoryShareMoreListener(StoryShareCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.showReportDialog();
    }
}
