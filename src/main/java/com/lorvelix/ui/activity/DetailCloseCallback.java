/*
 * When the detail panel asks to close, spins the right arrow from 180 to 360 degrees over 500 ms,
 * runs the panel's close animation and then calls the activity's onResume directly, outside the
 * lifecycle.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class DetailCloseCallback implements SingleMsgDetailPanelView.CloseDetailCallBack {

    SingleMsgActivity activity;

    DetailCloseCallback(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClose()
    {
        ObjectAnimator.ofFloat(activity.rightArrowIv, View.ROTATION, new float[] {
                180F, 360F
        }).setDuration(500L).start();
        activity.detailPanel.closeAnim();
        activity.onResume();
    }
}
