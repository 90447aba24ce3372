/*
 * Handles a choice in a video message's long-press menu. Row 0 deletes the message at the list
 * position captured by VideoMsgViewHolder.showMenu, and other rows do nothing. The dialog held in
 * the owner's menuDialog is dismissed after any choice.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;

class VideoMenuItemListener implements AdapterView.OnItemClickListener {

    final VideoMsgViewHolder owner;
    final QdBaseMsg msg;
    final int position;

    VideoMenuItemListener(VideoMsgViewHolder owner,QdBaseMsg msg,int position){
        this.owner=owner;
        this.msg=msg;
        this.position=position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                //删除
                owner.deleteMessage(msg, this.position);
                break;
            }
            default:{
                break;
            }
        }
        if (owner.menuDialog.isShowing())
            owner.menuDialog.dismiss();
    }
}
