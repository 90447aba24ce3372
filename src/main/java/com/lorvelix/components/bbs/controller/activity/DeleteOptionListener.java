/*
 * Handles the delete icon on a vote option row. The icon's parent row is removed from whichever
 * option container is visible and put in that container's recycle pool for reuse. The add button,
 * option labels and sendability are then brought up to date.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.view.View;

import java.util.ArrayList;

class DeleteOptionListener implements View.OnClickListener{
    final CreateSubjectActivity activity;

    DeleteOptionListener(CreateSubjectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mPicOptionContioner.getVisibility() == View.VISIBLE) {
            // The delete icon must be a direct child of the option row for getParent to return the
            // row.
            View option = (View) v.getParent();
            activity.mPicOptionContioner.removeView(option);
            activity.mAddPicOption.setVisibility(View.VISIBLE);
            if (activity.mPicOptionViews == null) {
                activity.mPicOptionViews = new ArrayList<>(4);
            }
            activity.mPicOptionViews.add(option);
            // The hint takes the letter of the next slot. Example: removing one of three pictures
            // leaves 2 rows plus the add button, 3 children, so it reads C.
            activity.mAddPicOption.setText(activity.generalHint(activity.mPicOptionContioner.getChildCount()));
            activity.onCommitableChanged();
        } else if (activity.mTxtOptionContioner.getVisibility() == View.VISIBLE) {
            View option = (View) v.getParent();
            activity.mTxtOptionContioner.removeView((View) v.getParent());
            // Count excludes the trailing add button; the remaining rows are relabelled A onward
            // so the labels stay consecutive after a middle row is removed.
            int count = activity.mTxtOptionContioner.getChildCount() - 1;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CreateSubjectActivity.TxtOptionViewHolder holder = (CreateSubjectActivity.TxtOptionViewHolder) activity.mTxtOptionContioner.getChildAt(i).getTag();
                    holder.inerET.setHint(activity.generalHint(i + 1) + "(10个字以内)");
                }
            }
            activity.mAddTxtOption.setVisibility(View.VISIBLE);
            if (activity.mTxtOptionViews == null) {
                activity.mTxtOptionViews = new ArrayList<>(4);
            }
            activity.mTxtOptionViews.add(option);
            // Dropping to two options hides the delete icons so a text vote keeps at least two.
            activity.reSetDeleteTxtOptionState();
            activity.onCommitableChanged();
        }
    }
}
