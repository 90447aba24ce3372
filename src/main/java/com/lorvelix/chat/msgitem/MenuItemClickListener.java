/*
 * Handles a row picked in a text message's long-press menu, by row index, and then closes the menu
 * if it is still showing.
 */
package com.lorvelix.chat.msgitem;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.TransitMsgActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final TextMsgHolder holder;
    final QdBaseMsg msg;
    /**
     * Adapter position captured when the menu was built and used for deletion. The position
     * parameter of onItemClick is the menu row, not this.
     */
    final int position;
    
    MenuItemClickListener(TextMsgHolder holder, QdBaseMsg msg, int position) {
        this.holder = holder;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 copies the text to the clipboard, row 1 deletes the message, and row 2 opens
        // TransitMsgActivity with msgtype 1 content; any other row only closes the dialog.
        switch (position) {
            case 0:
                ClipboardManager cmb = (ClipboardManager) holder.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(msg.content);
                break;
            case 1:
                holder.deleteMessage(msg, this.position);
                break;
            case 2:
                TransitMsgContent content = new TransitMsgContent();
                content.msgtype = 1;
                content.content = msg.content;
                TransitMsgActivity.start(holder.context, content);
                break;
        }
        if (holder.menuDialog.isShowing()) {
            holder.menuDialog.dismiss();
        }
    }
}
