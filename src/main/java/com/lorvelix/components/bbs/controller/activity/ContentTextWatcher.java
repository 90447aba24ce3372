/*
 * Watches the post body text. It keeps the remaining-character counter in step with the
 * 200-character cap and recomputes whether the post can be sent as the text changes.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher{
    final CreateSubjectActivity activity;

    ContentTextWatcher(CreateSubjectActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: 195 characters shows "5"; 201 characters are cut to 200, and the setText call
        // runs this method again with 200, which then shows "0".
        int length = s.length();
        if (length <= 200) {
            activity.mTvCount.setText("" + (200 - length));
        } else {
            s = s.subSequence(0, 200);
            activity.mEditText.setText(s);
            activity.mEditText.setSelection(s.length());
        }
        // Only non-whitespace characters count here, so "a b c" (5 characters) leaves 3 and
        // disables send.
        String removeEmptyStr = s.toString().replaceAll("\\s", "");
        if (removeEmptyStr.length() >= 5) {
            // addCommitable only rechecks when send is disabled, and it runs every rule in
            // isCommit, not just this length rule.
            activity.addCommitable();
        } else {
            activity.setSendEnable(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
