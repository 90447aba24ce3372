/*
 * Runs on the main thread after a failed or cancelled add-buddy request: clears the story comment
 * fragment's send loading state and shows a failure toast.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class AddBuddyFailRunnable implements Runnable {

    final AddBuddyCallback parent;

    AddBuddyFailRunnable(AddBuddyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.setSendLoading(false);
        // The loading flag is cleared even when detached; only the toast needs a context.
        if (parent.fragment.getContext() != null) {
            Toast.makeText(parent.fragment.getContext(), R.string.add_buddy_req_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
