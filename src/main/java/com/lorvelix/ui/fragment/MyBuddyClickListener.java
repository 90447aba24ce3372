/*
 * Click handler that opens MyBuddyListActivity from the fragment, with no extras and no custom
 * transition.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.MyBuddyListActivity;

class MyBuddyClickListener implements View.OnClickListener {
    final BuddyFragment fragment;
    MyBuddyClickListener(BuddyFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // getActivity() must be non-null, meaning the fragment must be attached, when the click
        // arrives.
        Intent intent = new Intent(fragment.getActivity(), MyBuddyListActivity.class);
        fragment.startActivity(intent);
    }
}
