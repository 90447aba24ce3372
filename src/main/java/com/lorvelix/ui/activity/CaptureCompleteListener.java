/*
 * Handles the dismissal of the beauty/filter panel. The checkbox-driven pendingFlag picks GIF or
 * normal mode. In GIF mode the GIF label fades in over 300 ms with no delay. The content container
 * then stops taking clicks and the bottom bar is shown again.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.ui.filter.AnimatedPanel;

class CaptureCompleteListener implements AnimatedPanel.DismissListener {
    final UGCCameraActivity activity;

    CaptureCompleteListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.pendingFlag) {
            activity.switchToGif();
        } else {
            activity.switchToNormal();
        }
        if (activity.isGifMode()) {
            AnimationUtil.fadeIn(activity.gifText,
                    300, 0);
        }
        // Restores the bottom bar that ToolbarClickListener hides when it opens the beauty menu.
        activity.contentContainer.setClickable(false);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
