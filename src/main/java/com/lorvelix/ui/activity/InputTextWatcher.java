/*
 * Copies the watched field's text into activity.pendingText, the value that AliasSaveClickListener
 * trims and saves.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

    SingleMsgActivity activity;

    InputTextWatcher(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Only afterTextChanged copies text, and it receives the whole Editable, so pendingText
        // holds the full current content, not just the changed range.
        activity.pendingText = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

}
