/*
 * Keeps the nickname screen's counter showing how many of 16 characters are left as the user
 * types.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NickTextWatcher
        implements TextWatcher
{
    final EditNickActivity activity;

    NickTextWatcher( EditNickActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void afterTextChanged( Editable s )
    {
        // For example, 10 characters leave 6; 20 characters give -4, which is clamped to 0 below.
        int remaining = 16 - s.length();
        if ( remaining < 0 )
        {
            remaining = 0;
        }
        // Appending an empty string after the int gives the same text as Integer.toString.
        activity.countView.setText( ( new StringBuilder() ).append( remaining ).append( "" ).toString() );
    }

    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }
}
