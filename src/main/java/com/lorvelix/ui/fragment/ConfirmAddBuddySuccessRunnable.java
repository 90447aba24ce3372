/*
 * Runs on the main thread after a confirmed add-buddy response: clears send loading and shows a
 * success toast if a context remains; unlike AddBuddySuccessRunnable, it leaves canChat and the
 * add icon alone.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class ConfirmAddBuddySuccessRunnable implements Runnable {

    final ConfirmAddBuddyCallback parent;

    ConfirmAddBuddySuccessRunnable(ConfirmAddBuddyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.setSendLoading(false);
        if (parent.fragment.getContext() != null) {
            Toast.makeText(parent.fragment.getContext(), R.string.add_buddy_req_suc, Toast.LENGTH_SHORT).show();
        }
    }
}
