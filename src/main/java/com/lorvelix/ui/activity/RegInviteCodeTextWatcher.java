/*
 * Switches the label of the invite-code done button to match the field: any text makes it a submit
 * button, and an empty field makes it skip. Only afterTextChanged acts; the other two callbacks
 * are empty.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvelix.qdhuoxing.R;

class RegInviteCodeTextWatcher implements TextWatcher {

    final RegInviteCodeActivity activity;

    RegInviteCodeTextWatcher(RegInviteCodeActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0)
            activity.doneButton.setText(R.string.submit);
        else
            activity.doneButton.setText(R.string.skip);
    }

}
