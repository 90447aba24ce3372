/*
 * Confirm-button handler of the block dialog: it sends an addDislike request for the user's jid.
 * The dialog stays open until BlockRequestCallback's success or failure runnable dismisses it.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.FindUser;
import com.lorvelix.group.UserRequester;

class BlockConfirmClickListener implements View.OnClickListener {

    final String jid;
    final FindUser user;
    final BlockUserLongClickListener parent;

    BlockConfirmClickListener(BlockUserLongClickListener blockUserLongClickListener, String userJid, FindUser user) {
        parent = blockUserLongClickListener;
        jid = userJid;
        this.user = user;
    }

    public void onClick(View view) {
        UserRequester.getInstance().addDislike(jid, new BlockRequestCallback(this));
    }
}
