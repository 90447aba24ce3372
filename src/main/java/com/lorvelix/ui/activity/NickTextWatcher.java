package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NickTextWatcher
        implements TextWatcher
{
    final EditNickActivity activity;

    NickTextWatcher( EditNickActivity editnickactivity )
    {
        super();
        activity = editnickactivity;
    }

    public void afterTextChanged( Editable editable )
    {
        // Nicknames allow 16 characters. The count left never goes below 0; for example, 20
        // characters shows 0 and 10 shows 6.
        int i = 16 - editable.length();
        if ( i < 0 )
        {
            i = 0;
        }
        activity.countView.setText( ( new StringBuilder() ).append( i ).append( "" ).toString() );
    }

    public void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    public void onTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }
}
