/*
 * Keeps the change-password form in step with its three fields on every edit: the save button is
 * enabled only when all three are non-empty, and each field's clear button is shown only while
 * that field has text.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PwdTextWatcher implements TextWatcher {

    final SettingAlterPwdActivity activity;

    PwdTextWatcher(SettingAlterPwdActivity act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flags read the three fields directly rather than s, so the result is the same
        // whichever field triggered the call.
        boolean oldText = activity.oldPwdEdit.getText().length() > 0;
        boolean newText = activity.newPwdEdit.getText().length() > 0;
        boolean repeatText = activity.repeatPwdEdit.getText().length() > 0;
        // Example: old "a", new empty, repeat "b" gives save disabled, the new field's clear
        // button hidden and the other two shown.
        if (oldText && newText && repeatText
                && !TextUtils.isEmpty(activity.oldPwdEdit.getText().toString())
                && !TextUtils.isEmpty(activity.newPwdEdit.getText().toString())
                && !TextUtils.isEmpty(activity.repeatPwdEdit.getText().toString())) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
        if (!oldText) {
            activity.oldClearButton.setVisibility(View.GONE);
        } else {
            activity.oldClearButton.setVisibility(View.VISIBLE);
        }
        if (!newText) {
            activity.newClearButton.setVisibility(View.GONE);
        } else {
            activity.newClearButton.setVisibility(View.VISIBLE);
        }
        if (!repeatText) {
            activity.repeatClearButton.setVisibility(View.GONE);
        } else {
            activity.repeatClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
