/*
 * Handles a choice in the sex dialog. Position 0 passes true to setGender and any other position
 * passes false; then the dialog closes, the keyboard is hidden and the Next button is re-checked.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorvelix.ui.tools.SoftInputUtils;

class RegInfoItemClickListener implements OnItemClickListener {

    final RegInfoActivity activity;

    RegInfoItemClickListener(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setGender(position == 0);
        activity.sexDialog.dismiss();
        SoftInputUtils.hideKeyboard(activity, activity.nickEdit);
        activity.updateNextButton();
    }
}
