package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EducationTextWatcher
    implements TextWatcher
{

    final EditEducationActivity activity;

    EducationTextWatcher( EditEducationActivity editeducationactivity )
    {
        super();
        activity = editeducationactivity;
    }

    public void afterTextChanged( Editable editable )
    {
        // Characters left out of 140, floored at 0. For example, 10 characters shows 130 and 141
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
