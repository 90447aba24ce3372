/*
 * Swaps the blacklist search label for a focused edit box and forces the soft keyboard open for
 * it.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BlackListSearchClickListener implements View.OnClickListener {

    final SettingBlackListActivity activity;

    BlackListSearchClickListener(SettingBlackListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.searchText.setVisibility(View.GONE);
        activity.searchEdit.setVisibility(View.VISIBLE);
        activity.searchEdit.requestFocus();

        // Focus is requested first because the keyboard is shown for the focused edit box.
        InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_FORCED);
    }

}
