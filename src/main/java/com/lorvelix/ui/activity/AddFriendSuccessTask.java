/*
 * Last step of a successful add-friend chain: ends the loading state, hides the add button and
 * shows the add_friend_suc_tips toast.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class AddFriendSuccessTask implements Runnable {
    final AddFriendDelayedTask callback;

    AddFriendSuccessTask(AddFriendDelayedTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reaches the activity through two hops: the AddFriendDelayedTask, then its
        // AddFriendCallback.
        callback.callback.activity.setLoading(false);
        callback.callback.activity.rightAddBtn.setVisibility(View.GONE);
        callback.callback.activity.showToast(R.string.add_friend_suc_tips);
    }
}
