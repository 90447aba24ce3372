/*
 * Keeps the bio screen's counter showing how many of 140 characters are left as the user types;
 * only afterTextChanged does any work.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BioTextWatcher
    implements TextWatcher
{

    final EditBioActivity activity;

    BioTextWatcher( EditBioActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void afterTextChanged( Editable s )
    {
        // For example, 30 characters leave 110 and 150 characters give -10.
        int remaining = 140 - s.length();
        // The counter is clamped at 0, so text over 140 characters still shows 0 and never a
        // negative number.
        if ( remaining < 0 )
        {
            remaining = 0;
        }
        // Concatenating with an empty string turns the int into the text the TextView shows.
        activity.countView.setText( "" + remaining );
    }

    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }
}
