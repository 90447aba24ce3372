/*
 * Dismiss listener for the resend dialog; it closes the holder's resendDialog, which
 * showResendDialog has always built before this listener can be clicked.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseMsgViewHolder holder;

    DismissClickListener(BaseMsgViewHolder baseMsgViewHolder) {
        holder = baseMsgViewHolder;
    }

    @Override
    public void onClick(View view) {
        holder.resendDialog.dismiss();
    }
}
