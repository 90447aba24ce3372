package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * After the tortoise panel opens: scrolls to it and starts its animation.
 */
class MeScrollBottomRunnable implements Runnable {
    final MeFragment fragment;

    MeScrollBottomRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
        fragment.tortoiseLayout.startAnim();
    }
}
