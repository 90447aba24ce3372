/*
 * Opens the delete dialog for the row's message and position, returning true so the long press is
 * consumed.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageMsgHolder  owner;
    final QdBaseMsg msg;

    ImageLongClickListener(ImageMsgHolder owner, QdBaseMsg msg) {
        this.owner=owner;
        this.msg=msg;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showDeleteDialog(msg, owner.position);
        return true;
    }
}
