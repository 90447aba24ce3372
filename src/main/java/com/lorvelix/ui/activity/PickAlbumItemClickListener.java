/*
 * Handles the background-choice dialog: item 0 opens PickerAlbumActivity for a result with a
 * bottom slide-in animation, and every position then closes the dialog.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.utils.ActivityAnimator;

class PickAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileActivity activity;

    PickAlbumItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long acc) {
        switch (pos) {
            case 0:
                Intent intent = new Intent(activity, PickerAlbumActivity.class);
                intent.putExtra("mode", 12);
                activity.startActivityForResult(intent, 1002);
                ActivityAnimator.slideInFromBottom(activity);
                break;
        }
        // Dismissal runs for any position, so items without a case just close the dialog.
        activity.bgChoiceDialog.dismiss();
    }
}
