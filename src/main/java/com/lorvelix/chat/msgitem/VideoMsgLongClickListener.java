/*
 * A long press on a video message opens its menu for the holder's current list position and
 * returns true, so no click follows.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class VideoMsgLongClickListener implements View.OnLongClickListener {

    final QdBaseMsg msg;
    final VideoMsgViewHolder owner;

    VideoMsgLongClickListener(VideoMsgViewHolder owner,QdBaseMsg msg){
        this.owner=owner;
        this.msg=msg;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenu(msg, owner.position);
        return true;
    }
}
