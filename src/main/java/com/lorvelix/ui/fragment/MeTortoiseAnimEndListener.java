package com.lorvelix.ui.fragment;

import com.lorvelix.ui.view.TortoiseAnimLayout;

/**
 * When the expanded tortoise animation ends, the panel folds back a second later.
 */
class MeTortoiseAnimEndListener implements TortoiseAnimLayout.onEndTorAnimListener {
    final MeFragment fragment;

    MeTortoiseAnimEndListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEndTorAnim() {
        fragment.postDelayedTortoise();
    }
}
