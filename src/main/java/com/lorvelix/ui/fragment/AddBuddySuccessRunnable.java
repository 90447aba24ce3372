/*
 * Applies a successful add-buddy response to the story comment fragment: it allows chatting, then,
 * while a view exists, clears loading, hides the add icon and shows a success toast.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class AddBuddySuccessRunnable implements Runnable {

    final AddBuddyCallback parent;

    AddBuddySuccessRunnable(AddBuddyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.canChat = true;
        // canChat is set before this check, so it is kept even when the view is already gone.
        if (!parent.fragment.isAdded() || parent.fragment.getView() == null) {
            return;
        }
        parent.fragment.setSendLoading(false);
        parent.fragment.ivStoryAdd.setVisibility(View.GONE);
        Toast.makeText(parent.fragment.getContext(), R.string.add_buddy_req_suc, Toast.LENGTH_SHORT).show();
    }
}
