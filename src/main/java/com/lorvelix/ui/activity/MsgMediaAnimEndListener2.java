/*
 * A second media animation listener for a message activity; its end callback also does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.MsgMediaViewUtils;

class MsgMediaAnimEndListener2 implements MsgMediaViewUtils.AnimListener {
    final MsgBaseActivity activity;

    MsgMediaAnimEndListener2(MsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
    }
}
