/*
 * Keeps the company screen's counter showing how many of 140 characters remain, updating after
 * every change to the text.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CompanyTextWatcher
    implements TextWatcher
{

    final EditCompanyActivity activity;

    CompanyTextWatcher( EditCompanyActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void afterTextChanged( Editable s )
    {
        // For example, 20 characters leave 120; 145 characters give -5, which the check below
        // clamps to 0.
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
