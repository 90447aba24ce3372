/*
 * UI-thread handler for a successful complaint request, showing the complain_succ alert dialog on
 * the profile screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainSuccessTask implements Runnable {
    final ComplainCallback callback;

    ComplainSuccessTask(ComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_succ);
    }
}
