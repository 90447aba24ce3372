/*
 * Opens the profile screen for the user shared in a contact-card message, using the jid parsed
 * from the card.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.ui.activity.ProfileActivity;

class QrCodeProfileClickListener implements View.OnClickListener {
    final QrCodeMsgViewHolder holder;
    final UserInfo info;

    QrCodeProfileClickListener(QrCodeMsgViewHolder holder, UserInfo info){
        this.holder=holder;
        this.info=info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, ProfileActivity.class);
        // Unlike the other profile launchers here, only the jid is passed, with no isChatWith flag
        // or avatar.
        intent.putExtra("jid", info.jid);
        holder.context.startActivity(intent);
    }

}
