/*
 * Keeps EditBirthActivity's birth year, its formatted birth date text and its derived age and sign
 * in step with the DatePicker each time the date changes.
 */
package com.lorvelix.ui.activity;

import android.widget.DatePicker;

import com.lorvelix.utils.DateUtils;

class BirthDateChangedListener
        implements android.widget.DatePicker.OnDateChangedListener
{
    final EditBirthActivity activity;

    BirthDateChangedListener( EditBirthActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onDateChanged( DatePicker view, int year, int monthOfYear, int dayOfMonth )
    {
        activity.birthYear = year;
        // DatePicker months are 0-based, so monthOfYear + 1 gives 1 to 12; March arrives as 2.
        activity.birthText = DateUtils.formatDate( year, monthOfYear + 1, dayOfMonth );
        // The same 1-based month is passed here as to formatDate, so the stored text and the
        // derived values always describe the same date.
        activity.updateAgeAndAstro( year, monthOfYear + 1, dayOfMonth );
    }
}
