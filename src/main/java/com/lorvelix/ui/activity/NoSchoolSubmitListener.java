package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the school name typed into the "school not found" dialog.
 */
class NoSchoolSubmitListener implements TextWatcher {
    final EditSchoolActivity activity;

    NoSchoolSubmitListener(EditSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchText = s.toString().trim();
    }
}
