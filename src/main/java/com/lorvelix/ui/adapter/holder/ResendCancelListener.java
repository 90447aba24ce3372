/*
 * Cancel button of the resend dialog; it only closes the dialog the holder built, and the message
 * stays in its failed state.
 */
package com.lorvelix.ui.adapter.holder;

import android.view.View;

class ResendCancelListener implements View.OnClickListener {
    final MessageViewHolder holder;

    ResendCancelListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        holder.resendDialog.dismiss();
    }
}
