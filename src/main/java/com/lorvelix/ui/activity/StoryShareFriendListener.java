/*
 * A share-dialog button that calls the viewer's showDeleteDialog without passing the story along.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class StoryShareFriendListener implements View.OnClickListener {
    final StoryShareCallback holder;

    StoryShareFriendListener(StoryShareCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.showDeleteDialog();
    }
}
