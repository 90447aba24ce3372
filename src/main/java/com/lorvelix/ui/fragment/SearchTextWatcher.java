/*
 * Passes each edit of the text field to the group chat selection fragment's sender filter as the
 * whole current text in String form; the before and after hooks do nothing.
 */
package com.lorvelix.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final GroupChatSelectFragment fragment;

    SearchTextWatcher(GroupChatSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        fragment.filterSenders(s + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
