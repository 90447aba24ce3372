/*
 * Reacts to the detail panel of GroupMsgActivity closing: it spins the right arrow back, plays the
 * panel's close animation, then calls the activity's onResume again.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class DetailCloseListener implements SingleMsgDetailPanelView.CloseDetailCallBack {
    final GroupMsgActivity activity;

    DetailCloseListener(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // Turning from 180 to 360 degrees over 500 ms brings the arrow back to its starting
        // facing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.rightArrow,
            View.ROTATION, new float[]{180, 360});
        animator.setDuration(500);
        animator.start();
        activity.detailPanel.closeAnim();
        activity.onResume();
    }
}
