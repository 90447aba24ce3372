/*
 * Turns a long press on a QR-code card bubble into its context menu, passing the message and the
 * holder's current position.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class QrCodeLongClickListener implements View.OnLongClickListener {
    final QrCodeMsgViewHolder holder;
    final QdBaseMsg msg;

    QrCodeLongClickListener(QrCodeMsgViewHolder holder, QdBaseMsg msg){
        this.holder=holder;
        this.msg=msg;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(msg, holder.position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
