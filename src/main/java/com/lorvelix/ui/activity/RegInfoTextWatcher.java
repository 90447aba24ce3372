/*
 * Watches the nickname field and updates the activity after each edit: the clear icon, the birth
 * row's visibility, the stored nick, its tip text and the Next button.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegInfoTextWatcher
        implements TextWatcher {

    final RegInfoActivity activity;

    RegInfoTextWatcher(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the clear icon's space in the layout when the field is
        // empty.
        if (s.length() > 0)
            activity.nickClearView.setVisibility(View.VISIBLE);
        else
            activity.nickClearView.setVisibility(View.INVISIBLE);

        activity.updateBirthVisibility(s.length() <= 0);
        // The nick is stored before updateNextButton runs, so that check reads the new value.
        activity.nick = s.toString();
        activity.nickTipView.setText(s.toString());
        activity.updateNextButton();
    }

}
