/*
 * Keeps the sign editor's counter showing how many of 16 characters remain, recomputed after every
 * edit.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditSignTextWatcher implements TextWatcher{
    final EditSignActivity activity;

    EditSignTextWatcher(EditSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Remaining is 16 minus the current length, e.g. 10 characters typed gives 6.
        int count = 16 - editable.length();
        // Text longer than 16, e.g. 20 characters giving -4, is shown as 0, never negative.
        if (count < 0)
            count = 0;
        activity.countView.setText(count + "");
    }
}
