package com.lorvelix.ui.fragment.profile;

import android.widget.ScrollView;

import com.lorvelix.ui.view.profile.NotifyingScrollView;
import com.lorvelix.ui.view.profile.ScrollTabHolder;

/**
 * Hands the info page's scroll to the host (ProfileActivity), which moves the shared header.
 */
class ScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {
    final InfoScrollViewFragment fragment;

    ScrollChangedListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        if (fragment.getActivity() instanceof ScrollTabHolder) {
            ((ScrollTabHolder) fragment.getActivity()).onScrollViewScroll(who, l, t, oldl, oldt, fragment.position);
        }
    }
}
