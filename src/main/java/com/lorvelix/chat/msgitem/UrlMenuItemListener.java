/*
 * Handles a choice in a link message's long-press menu. Row 0 deletes the message at its captured
 * list position, row 1 forwards it, and other rows do nothing. After any choice the owner's
 * menuDialog, set by UrlMsgViewHolder.showMenu, is dismissed if it is still showing.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.google.gson.Gson;

class UrlMenuItemListener implements AdapterView.OnItemClickListener {

    final UrlMsgViewHolder owner;
    final QdBaseMsg msg;
    final int position;

    UrlMenuItemListener(UrlMsgViewHolder owner,QdBaseMsg msg,int position){
        this.owner=owner;
        this.msg=msg;
        this.position=position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gson gson = new Gson();
        switch (position) {
            case 0: {
                //删除
                owner.deleteMessage(msg, this.position);
                break;
            }
            case 1: {
                //转发
                TransitMsgContent transitMsgContent = new TransitMsgContent();
                // Forwarding tags the payload with msgtype 4 and passes the message's raw content
                // unchanged. This is the same JSON that UrlMsgViewHolder parses into a UrlMsgBody.
                transitMsgContent.msgtype = 4;
                transitMsgContent.content=msg.content;
                TransitMsgActivity.start(owner.context, transitMsgContent);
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
