/*
 * Reports a failed invite save: closes the progress dialog first, then toasts the text resource
 * that the error message string maps to.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.ErrorMessages;

class InviteErrorToastTask implements Runnable {

    final InviteSaveContext owner;
    final String message;

    InviteErrorToastTask(InviteSaveContext owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast(ErrorMessages.toErrorResId(message));
    }
}
