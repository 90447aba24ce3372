package com.lorvelix.ui.fragment;

import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.NativBarLayout;

/**
 * Keeps the tortoise panel above a navigation bar: a reported height above the status bar
 * height is the navigation bar's share, given to the panel as bottom padding.
 */
class MeNatiBarChangeListener implements NativBarLayout.onNatiBarChangeListener {
    final MeFragment fragment;

    MeNatiBarChangeListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNatiBarChange(int height) {
        if (fragment.tortoiseLayout == null || !(fragment.getActivity() instanceof QDActivity)) {
            return;
        }
        int statusBarHeight = ((QDActivity) fragment.getActivity()).getTintManager().getStatusBarHeight();
        int navBarHeight = height > statusBarHeight ? height - statusBarHeight : 0;
        fragment.tortoiseLayout.setPadding(0, 0, 0, navBarHeight);
    }
}
