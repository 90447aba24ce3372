/*
 * Click handler that starts MyGroupListActivity from the fragment, with no extras and no custom
 * transition.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.MyGroupListActivity;

class MyGroupClickListener implements View.OnClickListener {
    final BuddyFragment fragment;
    MyGroupClickListener(BuddyFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // The fragment must still be attached; otherwise getActivity() returns null for the
        // Intent's context.
        Intent intent = new Intent(fragment.getActivity(), MyGroupListActivity.class);
        fragment.startActivity(intent);
    }
}
