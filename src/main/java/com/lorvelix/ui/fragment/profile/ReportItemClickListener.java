package com.lorvelix.ui.fragment.profile;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.ui.activity.ProfileActivity;

/**
 * The info card's report menu: item 0 goes on to the profile's report reasons, any pick closes it.
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final InfoScrollViewFragment fragment;

    ReportItemClickListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.reportDialog.dismiss();
        if (position == 0 && fragment.getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) fragment.getActivity()).showReportMenu();
        }
    }
}
