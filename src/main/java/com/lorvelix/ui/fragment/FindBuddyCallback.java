/*
 * Result callback for a RefreshTask's buddy lookup. A response is handed to the UI thread as a
 * FindBuddyRunnable. An error or a cancel instead posts a follow-up runnable on the fragment's
 * handler after 2000 ms.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResultCallback;

class FindBuddyCallback implements ResultCallback {
    final BuddyFragment.RefreshTask parent;
    FindBuddyCallback(BuddyFragment.RefreshTask parent) { this.parent = parent; }
    @Override
    public void onResp(final Object object) {
        // If the fragment is detached, getActivity() is null and the response is dropped.
        if (parent.fragment.getActivity() == null) return;
        parent.fragment.getActivity().runOnUiThread(new FindBuddyRunnable(this, object));
    }

    @Override
    public void onError(Object object) {
        // When handler is null, no delayed runnable is scheduled for either the error or the
        // cancel path.
        if (parent.fragment.handler != null) {
            parent.fragment.handler.postDelayed(new ShowVipRunnable(this), 2000);
        }
    }

    @Override
    public void onCancel() {
        if (parent.fragment.handler != null) {
            parent.fragment.handler.postDelayed(new ShowStoryRunnable(this), 2000);
        }
    }
}
