/*
 * Reacts to a new navigation-bar height reported by NativBarLayout, setting hasNavBar and telling
 * each registered page ScrollTabHolder whether a navigation bar is present.
 */
package com.lorvelix.ui.activity;

import android.support.v4.util.SparseArrayCompat;

import com.lorvelix.ui.view.NativBarLayout;
import com.lorvelix.ui.view.profile.ScrollTabHolder;

class NavBarChangeListener implements NativBarLayout.onNatiBarChangeListener {
    final ProfileActivity activity;

    NavBarChangeListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNatiBarChange(int height) {
        // A height equal to the status bar height counts as no navigation bar; any other value
        // counts as one being shown.
        if (activity.statusBarHeight == height) {
            activity.hasNavBar = false;
            if (activity.pagerAdapter != null) {
                SparseArrayCompat<ScrollTabHolder> tabHolders = activity.pagerAdapter.getTabHolders();
                for (int i = 0; i < tabHolders.size(); i++) {
                    // Both branches pass the same tint-manager navigation bar height and differ
                    // only in the flag; tabs are skipped entirely while pagerAdapter is null.
                    tabHolders.get(i).onNavBar(false, activity.mTintManager.getNavigationBarHeight());
                }
            }
        } else {
            activity.hasNavBar = true;
            if (activity.pagerAdapter != null) {
                SparseArrayCompat<ScrollTabHolder> tabHolders = activity.pagerAdapter.getTabHolders();
                for (int i = 0; i < tabHolders.size(); i++) {
                    tabHolders.get(i).onNavBar(true, activity.mTintManager.getNavigationBarHeight());
                }
            }
        }
    }
}
