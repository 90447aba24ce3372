/*
 * Animation-end callback bound to a BuddyFragment. Its onEnd body is empty, so the end of the
 * animation triggers no action.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.view.MsgMediaViewUtils;

class AnimEndListener implements MsgMediaViewUtils.AnimListener {
    final BuddyFragment fragment;
    AnimEndListener(BuddyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onEnd() {
    }
}
