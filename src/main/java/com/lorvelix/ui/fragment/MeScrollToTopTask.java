package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * After the tortoise panel folds: scrolls back to the top.
 */
class MeScrollToTopTask implements Runnable {
    final MeFragment fragment;

    MeScrollToTopTask(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_UP);
    }
}
