/*
 * When a QDAnimUtils animation ends, waits 2000 ms on the activity's observer handler and then
 * starts the camera icon's fade sequence in HideAlphaRunnable.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.QDAnimUtils;

class AnimEndCallback implements QDAnimUtils.AnimCallBack {
    final MainActivity activity;

    AnimEndCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void end() {
        activity.observerHandler.postDelayed(new HideAlphaRunnable(this), 2000);
    }
}
