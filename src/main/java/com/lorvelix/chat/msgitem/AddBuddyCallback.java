/*
 * Result callback handed to UserRequester.addBuddy by BuddyOperViewHolder's add-button listener,
 * keeping a reference to that listener; onResp requires the result object to be an Integer,
 * because it casts it.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.callback.ResultCallback;

class AddBuddyCallback implements ResultCallback {
    final BuddyOperViewHolder.AddBuddyClickListener owner;

    AddBuddyCallback(BuddyOperViewHolder.AddBuddyClickListener addBuddyClickListener) {
        owner = addBuddyClickListener;
    }

    @Override
    public void onResp(Object obj) {
        if (((Integer) obj).intValue() == 0) {
        }
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onCancel() {
    }
}
