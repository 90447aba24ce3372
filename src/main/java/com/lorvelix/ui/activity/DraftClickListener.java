/*
 * Handles clicks on the draft screen: back finishes the activity, and the edit button flips the
 * activity's isEditing flag and switches the button label between its two texts.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class DraftClickListener implements View.OnClickListener {

    final UGCDraftActivity activity;

    DraftClickListener(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_btn_back:
                activity.finish();
                break;

            case R.id.btn_edit:
                if (!activity.isEditing) {
                    activity.isEditing = true;
                    activity.editButton.setText("完成");
                } else {
                    activity.isEditing = false;
                    activity.editButton.setText("编辑");
                }
                // Runs after either direction of the toggle so the list is redrawn with the new
                // flag value.
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

}
