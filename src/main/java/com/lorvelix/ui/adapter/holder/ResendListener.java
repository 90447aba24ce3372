/*
 * Resend confirmation: setting stat to 0 makes the next bind hide the failed icon. The adapter is
 * refreshed if it is still reachable, then the onMessageBound hook runs and the dialog closes.
 */
package com.lorvelix.ui.adapter.holder;

import android.view.View;

import com.lorvelix.message.MultiTypeAdapter;

class ResendListener implements View.OnClickListener {

    final MessageViewHolder holder;

    ResendListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        holder.message.stat = 0;
        if (holder.mAdapter != null && holder.mAdapter.get() != null) {
            ((MultiTypeAdapter)holder.mAdapter.get()).notifyDataSetChanged();
        }
        holder.onMessageBound(holder.message);
        holder.resendDialog.dismiss();
    }
}
