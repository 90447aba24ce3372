/*
 * Long-press entry point for blocking a user: it reads the FindUser stored under tag_1 on the
 * pressed view and, when that user has a jid, shows a confirmation dialog naming them. The dialog
 * is kept in adapter.progressDialog so that the confirm, cancel and result handlers can close it.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.entity.FindUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

/**
 * 屏蔽用户
 */
class BlockUserLongClickListener implements View.OnLongClickListener {
    final FindUserAdapter2 adapter;

    BlockUserLongClickListener(FindUserAdapter2 findUserAdapter) {
        adapter = findUserAdapter;
    }

    public boolean onLongClick(View view) {
        FindUser user = (FindUser)view.getTag(R.id.tag_1);
        if (!TextUtils.isEmpty(user.getJid()))
        {
            String jid = user.getJid();
            String message = "选择无视以后，你和" + user.getNickname() + "都不会再看到对方";
            adapter.progressDialog = DialogUtils.generateDialog(adapter.context, message, com.lorvelix.qdhuoxing.R.string.ok, new BlockConfirmClickListener(this, jid, user), new DismissBlockDialogListener(this));
            adapter.progressDialog.show();
            return false;
        }
        return true;
    }
}
