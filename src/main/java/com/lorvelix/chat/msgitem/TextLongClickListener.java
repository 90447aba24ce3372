/*
 * Long press on a text bubble: sets the link movement method's moved flag, opens the holder's menu
 * with the non-self item list, and consumes the event.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.ui.adapter.ClickableLinkMethod;

class TextLongClickListener implements View.OnLongClickListener {
    final TextMsgHolder holder;
    final ClickableLinkMethod linkMethod;
    final QdBaseMsg msg;
    
    TextLongClickListener(TextMsgHolder holder,ClickableLinkMethod linkMethod ,QdBaseMsg msg) {
        this.holder = holder;
        this.linkMethod = linkMethod;
        this.msg = msg;
    }
    @Override
    public boolean onLongClick(View v) {
        linkMethod.moved = true;
        holder.showMenuDialog(msg, holder.position, false);
        return true;
    }
}
