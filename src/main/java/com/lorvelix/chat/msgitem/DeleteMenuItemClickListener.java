/*
 * Handles a tap in the delete dialog built by ImageMsgHolder.showDeleteDialog: option 0 deletes
 * the captured message at the captured row position. Any tap then dismisses owner.dialog if it is
 * still showing.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;

class DeleteMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ImageMsgHolder  owner;
    final QdBaseMsg msg;
    final int position;
    DeleteMenuItemClickListener(ImageMsgHolder owner, QdBaseMsg msg, int position) {
        this.owner=owner;
        this.msg=msg;
        this.position=position;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        switch (position1) {
            case 0: // 删除
                owner.deleteMessage(msg, position);
                break;
            default:
                break;
        }
        if (owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
