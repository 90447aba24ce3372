package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

    SingleMsgActivity activity;

    InputTextWatcher(SingleMsgActivity paramSingleMsgActivity)
    {
        activity = paramSingleMsgActivity;
    }

    /**
     * Sets pendingText to the whole field after every edit, so the save click sends the latest
     * text.
     */
    @Override
    public void afterTextChanged(Editable paramEditable)
    {
        activity.pendingText = paramEditable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

}
