/*
 * Media animation listener bound to a message activity that takes no action when the animation
 * ends.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.MsgMediaViewUtils;

class MsgMediaAnimEndListener implements MsgMediaViewUtils.AnimListener {
    final MsgBaseActivity activity;

    MsgMediaAnimEndListener(MsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
    }
}
