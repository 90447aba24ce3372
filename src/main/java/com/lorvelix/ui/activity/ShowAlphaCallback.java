/*
 * When the camera icon's 400 ms fade-out ends, resets it to the normal camera selector and fades
 * it back in over 400 ms with no further callback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QDAnimUtils;

class ShowAlphaCallback implements QDAnimUtils.AnimCallBack {
    final HideAlphaRunnable owner;

    ShowAlphaCallback(HideAlphaRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void end() {
        owner.owner.activity.cameraIv.setImageResource(R.drawable.global_btn_top_camera_b_selector);
        QDAnimUtils.showAlpha(owner.owner.activity.cameraIv, 400, null);
    }
}
