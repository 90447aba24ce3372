package com.lorvelix.ui.activity;

import android.widget.DatePicker;

import com.lorvelix.utils.DateUtils;

class BirthDateChangedListener
        implements android.widget.DatePicker.OnDateChangedListener
{
    final EditBirthActivity activity;

    BirthDateChangedListener( EditBirthActivity editbirthactivity )
    {
        super();
        activity = editbirthactivity;
    }

    public void onDateChanged( DatePicker datepicker, int i, int j, int k )
    {
        activity.birthYear = i;
        // DatePicker months are 0-based, so j + 1 gives 1 to 12. For example, March arrives as 2.
        activity.birthText = DateUtils.formatDate( i, j + 1, k );
        activity.updateAgeAndAstro( i, j + 1, k );
    }
}
