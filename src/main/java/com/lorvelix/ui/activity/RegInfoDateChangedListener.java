/*
 * Reacts to a date picked on the registration form. It stores the date as the birth string, shows
 * it, reveals the sex row and re-checks the Next button.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.DatePicker;

import com.lorvelix.utils.DateUtils;

class RegInfoDateChangedListener implements DatePicker.OnDateChangedListener {

    final RegInfoActivity activity;

    RegInfoDateChangedListener(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so 1 is added; March arrives as 2 and is formatted as
        // 3.
        activity.birth = DateUtils.formatDate(year, monthOfYear + 1, dayOfMonth);
        activity.birthText.setText(activity.birth);
        activity.sexLayout.setVisibility(View.VISIBLE);
        activity.updateNextButton();
    }
}
