/*
 * Pull-to-refresh load hook that calls the fragment's loadBuddies with true on every pull.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.refresh.LoadListener;

class RefreshListener implements LoadListener {
    final BuddyFragment fragment;
    RefreshListener(BuddyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onLoad() {
        fragment.loadBuddies(true);
    }
}
