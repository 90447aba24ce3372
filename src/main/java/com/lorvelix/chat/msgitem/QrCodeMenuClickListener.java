/*
 * Handles taps in the QR-code message menu. Position 0 deletes the message at its captured list
 * position, and every tap closes the dialog that showMenu stored on the holder.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;
import com.google.gson.Gson;

class QrCodeMenuClickListener implements AdapterView.OnItemClickListener {
    final QrCodeMsgViewHolder holder;
    final QdBaseMsg msg;
    final int msgPosition;

    QrCodeMenuClickListener(QrCodeMsgViewHolder holder, QdBaseMsg msg, int msgPosition){
        this.holder=holder;
        this.msg=msg;
        this.msgPosition=msgPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gson gson = new Gson();
        // Only the first menu entry does anything; any other position just falls through to
        // closing the dialog.
        switch (position) {
            case 0:// delete
                holder.deleteMessage(msg, msgPosition);
                break;
            default:
                break;
        }
        // The check avoids dismissing a dialog that is no longer showing; it relies on menuDialog
        // having been set by showMenu.
        if (holder.menuDialog.isShowing()) {
            holder.menuDialog.dismiss();
        }
    }
}
