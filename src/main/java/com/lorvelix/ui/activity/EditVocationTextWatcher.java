/*
 * Keeps the vocation editor's counter showing how many of 140 characters remain, recomputed after
 * every edit.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditVocationTextWatcher implements TextWatcher{
    final EditVocationActivity activity;

    EditVocationTextWatcher(EditVocationActivity activity) {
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
        // Remaining is 140 minus the current length, e.g. 100 characters typed gives 40.
        int count = 140 - editable.length();
        // Over-length text, e.g. 150 characters giving -10, is shown as 0.
        if (count < 0)
            count = 0;
        activity.countView.setText(count + "");
    }
}
