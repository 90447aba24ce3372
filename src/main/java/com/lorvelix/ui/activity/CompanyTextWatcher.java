package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CompanyTextWatcher
    implements TextWatcher
{

    final EditCompanyActivity activity;

    CompanyTextWatcher( EditCompanyActivity editcompanyactivity )
    {
        super();
        activity = editcompanyactivity;
    }

    public void afterTextChanged( Editable editable )
    {
        // Characters left out of 140, floored at 0. For example, 40 characters shows 100 and 145
        // shows 0.
        int i = 140 - editable.length();
        if ( i < 0 )
        {
            i = 0;
        }
        activity.countView.setText( i + "" );
    }

    public void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    public void onTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }
}
