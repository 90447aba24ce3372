/*
 * Click handler for the pager's comment action: it runs the activity's onActionClick, then records
 * the QDEvent_Picture_Preview_Comment event through TCAgent with the application context.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;

class ImagePagerCommentClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerCommentClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClick();
        TCAgent.onEvent(activity.getApplicationContext(), "QDEvent_Picture_Preview_Comment");
    }
}
