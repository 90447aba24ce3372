/*
 * Reacts to radio tab changes: checking acrossTab calls fragment.showRefreshLayout(true, true),
 * and any other button calls showRefreshLayout(false, true).
 */
package com.lorvelix.ui.fragment;

import android.widget.RadioGroup;

class BuddyRadioListener implements RadioGroup.OnCheckedChangeListener {

    final BuddyFragment fragment;

    BuddyRadioListener(BuddyFragment imp) {
        fragment = imp;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The checked id is matched against the fragment's acrossTab view id.
        if (id == fragment.acrossTab.getId()) {
            fragment.showRefreshLayout(true, true);
        } else {
            fragment.showRefreshLayout(false, true);
        }
    }
}
