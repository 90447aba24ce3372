/*
 * Keeps the education screen's counter showing how many of 140 characters are left, clamped at
 * zero.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EducationTextWatcher
    implements TextWatcher
{

    final EditEducationActivity activity;

    EducationTextWatcher( EditEducationActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void afterTextChanged( Editable s )
    {
        // For example, 40 characters leave 100; anything over 140 goes negative and the check
        // below turns it into 0.
        int remaining = 140 - s.length();
        if ( remaining < 0 )
        {
            remaining = 0;
        }
        activity.countView.setText( remaining + "" );
    }

    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }
}
