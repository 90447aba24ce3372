/*
 * A long press on a link message opens its menu for the holder's current list position and returns
 * true, which consumes the event so no click follows.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class UrlMsgLongClickListener implements View.OnLongClickListener {

    final UrlMsgViewHolder owner;
    final QdBaseMsg msg;

    UrlMsgLongClickListener(UrlMsgViewHolder owner, QdBaseMsg msg){
        this.owner=owner;
        this.msg=msg;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenu(msg, owner.position);
        return true;
    }
}
