/*
 * Confirm listener of the resend dialog that restarts sending of the holder's current message.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class ResendConfirmListener implements View.OnClickListener {
    final BaseMsgViewHolder holder;

    ResendConfirmListener(BaseMsgViewHolder baseMsgViewHolder) {
        holder = baseMsgViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Resetting stat to 0 before the refresh makes bindStatus show the sending state instead
        // of the failed icon while onResend runs.
        holder.msg.stat = 0;
        if (holder.activityRef != null && holder.activityRef.get() != null) {
            holder.activityRef.get().notifyDataSetChanged();
        }
        holder.onResend(holder.msg);
        holder.resendDialog.dismiss();
    }
}
