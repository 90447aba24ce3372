package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the search bar swaps its hint for the input field and opens the keyboard.
 */
class SearchLayoutClickListener implements View.OnClickListener {
    final InviteContactActivity activity;

    SearchLayoutClickListener(InviteContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchText.setVisibility(View.GONE);
        activity.searchEdit.setVisibility(View.VISIBLE);
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
