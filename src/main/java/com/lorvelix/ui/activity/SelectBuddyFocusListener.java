/*
 * When the search input loses focus it is hidden and the plain search text shown in its place;
 * gaining focus changes nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

/**
 * 关闭输入框
 */
class SelectBuddyFocusListener implements View.OnFocusChangeListener {

    final SelectBuddyActivity activity;

    SelectBuddyFocusListener(SelectBuddyActivity act) {
        activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.searchInput.setVisibility(View.GONE);
            activity.searchTxt.setVisibility(View.VISIBLE);
        }
    }

}
