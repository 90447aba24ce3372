/*
 * Handles a choice in an UnknownMsgHolder's message menu. Row 0 deletes the message at the list
 * position captured when the menu was built, and every other row does nothing. The owner's
 * menuDialog is dismissed after any choice, so the owner must have assigned it before the dialog
 * can deliver a click.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;

class UrlMenuItemClickListener implements AdapterView.OnItemClickListener {

    final UnknownMsgHolder owner;
    final QdBaseMsg msg;
    final int position;

    UrlMenuItemClickListener(UnknownMsgHolder owner, QdBaseMsg msg, int position){
        this.owner=owner;
        this.msg=msg;
        this.position=position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position parameter is the tapped menu row; this.position is the message's row in the
        // chat list.
        switch (position) {
            case 0: {
                //删除
                owner.deleteMessage(msg, this.position);
                break;
            }
            default: {
                break;
            }
        }
        if (owner.menuDialog.isShowing())
            owner.menuDialog.dismiss();
    }
}
