/*
 * Keeps the invite screen in step with the search box after each edit: the clear button shows only
 * while text is present, and the text is stored and copied into the template text view when one
 * exists.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InviteSearchWatcher implements TextWatcher {

    final InviteFriendsActivity activity;

    InviteSearchWatcher(InviteFriendsActivity activity) { this.activity = activity; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // GONE, not INVISIBLE, so an empty box frees the button's layout space.
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        activity.tempText = s.toString();
        // tempText is updated even when the view is null, so the latest text is kept.
        if (activity.tempTextView != null) {
            activity.tempTextView.setText(activity.tempText);
        }
    }
}
