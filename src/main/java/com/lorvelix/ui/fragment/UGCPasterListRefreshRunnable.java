/*
 * Redraws the paster grid and then calls onScreenOff, and does nothing while the fragment has no
 * pasterAdapter.
 */
package com.lorvelix.ui.fragment;

class UGCPasterListRefreshRunnable implements Runnable {

    final UGCPasterListFragment fragment;

    UGCPasterListRefreshRunnable(UGCPasterListFragment imp) {
        fragment = imp;
    }

    @Override
    public void run() {
        if (fragment.pasterAdapter != null) {
            fragment.pasterAdapter.notifyDataSetChanged();
            fragment.onScreenOff();
        }
    }
}
