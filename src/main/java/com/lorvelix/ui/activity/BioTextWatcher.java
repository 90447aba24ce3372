package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BioTextWatcher
    implements TextWatcher
{

    final EditBioActivity activity;

    BioTextWatcher( EditBioActivity editbioactivity )
    {
        super();
        activity = editbioactivity;
    }

    public void afterTextChanged( Editable editable )
    {
        // Characters left out of 140, never below 0. For example, 150 characters shows 0, not -10.
        int i = 140 - editable.length();
        if ( i < 0 )
        {
            i = 0;
        }
        activity.countView.setText( "" + i );
    }

    public void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    public void onTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }
}
