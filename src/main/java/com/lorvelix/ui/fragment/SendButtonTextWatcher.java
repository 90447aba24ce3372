/*
 * Keeps the story comment send button enabled only while the input holds non-blank text.
 */
package com.lorvelix.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SendButtonTextWatcher implements TextWatcher {

    final StoryCommentFragment fragment;

    SendButtonTextWatcher(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so "  " trims to "" and disables the button while
        // " a" enables it; only afterTextChanged does anything.
        if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
            fragment.btnSend.setEnabled(true);
        } else {
            fragment.btnSend.setEnabled(false);
        }
    }
}
