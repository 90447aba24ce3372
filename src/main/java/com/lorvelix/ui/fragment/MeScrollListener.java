package com.lorvelix.ui.fragment;

import com.lorvelix.ui.view.BotttomScrollView;

/**
 * Scrolling the Me tab to its bottom opens the tortoise panel.
 */
class MeScrollListener implements BotttomScrollView.ScrollViewListener {
    final MeFragment fragment;

    MeScrollListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollToBottom() {
        if (fragment.tortoiseLayout.getVisibility() != android.view.View.VISIBLE) {
            fragment.expandTortoise();
        }
    }
}
