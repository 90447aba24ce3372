/*
 * Text watcher that enables the save button and gives it the normal text color whenever the field
 * holds text.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvelix.qdhuoxing.R;

class GroupNickTextWatcher implements TextWatcher {
    final GroupNickActivity activity;

    GroupNickTextWatcher(GroupNickActivity groupNickActivity) {
        activity = groupNickActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(
                activity.getResources().getColor(R.color.send_ugc_text));
        } else if (activity.type == 0) {
            activity.saveButton.setEnabled(false);
            activity.saveButton.setTextColor(
                activity.getResources().getColor(R.color.color_alpha_40_ffffff));
        }
    }
}
