/*
 * Runs on the main thread after a confirm-add-buddy error: clears the story comment fragment's
 * send loading state and shows a failure toast while the fragment still has a context.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class ConfirmAddBuddyFailRunnable implements Runnable {

    final ConfirmAddBuddyCallback parent;

    ConfirmAddBuddyFailRunnable(ConfirmAddBuddyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.setSendLoading(false);
        if (parent.fragment.getContext() != null) {
            Toast.makeText(parent.fragment.getContext(), R.string.add_buddy_req_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
