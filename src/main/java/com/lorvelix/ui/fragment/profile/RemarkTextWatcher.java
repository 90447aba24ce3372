/*
 * Mirrors the remark input into the fragment's aliasDraft after every edit, so
 * SaveRemarkClickListener can read it.
 */
package com.lorvelix.ui.fragment.profile;

import android.text.Editable;
import android.text.TextWatcher;

class RemarkTextWatcher implements TextWatcher {
    final InfoScrollViewFragment fragment;

    RemarkTextWatcher(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the full text, including empty and whitespace-only input, unlike TagInputWatcher;
     * trimming happens only on save.
     */
    public void afterTextChanged(Editable editable) {
        this.fragment.aliasDraft = editable.toString();
    }

    public void beforeTextChanged(CharSequence text,
                                  int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }
}
