/*
 * UI-thread callback that copies a StatusResult's list into the fragment's buddyUsers, notifies
 * buddyAdapter, and shows recentNewText only while the list has entries.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.StatusResult;

class FriendListCallback extends UICallBack<StatusResult> {
    final BuddyFragment fragment;
    FriendListCallback(BuddyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onUICallBack(StatusResult arg) {
        updateFriendList(arg);
    }

    public void updateFriendList(StatusResult data) {
        // A null result, a null list and an empty list all end the same way: buddyUsers is emptied
        // and recentNewText is hidden. The list is cleared and refilled in place, so the adapter
        // keeps using the same backing list object.
        if (data != null && data.list!=null && data.list.size() > 0) {
            fragment.recentNewText.setVisibility(View.VISIBLE);
            fragment.buddyUsers.clear();
            fragment.buddyUsers.addAll(data.list);
            fragment.buddyAdapter.notifyDataSetChanged();
        } else {
            fragment.recentNewText.setVisibility(View.GONE);
            fragment.buddyUsers.clear();
            fragment.buddyAdapter.notifyDataSetChanged();
        }
    }
}
