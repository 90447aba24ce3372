/*
 * Filters the sender list as the search text changes: each change passes the whole current text,
 * converted to a String, to filterSenders, while the before and after hooks do nothing.
 */
package com.lorvelix.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class UGCSelectSearchWatcher implements TextWatcher {

    final UGCSelectFragment fragment;

    UGCSelectSearchWatcher(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterSenders(s + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
