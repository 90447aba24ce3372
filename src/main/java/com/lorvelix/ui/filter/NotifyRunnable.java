/*
 * Refreshes the filter adapter held by its NotifyCallable once posted to the view.
 */
package com.lorvelix.ui.filter;

class NotifyRunnable implements Runnable {

    final NotifyCallable task;

    NotifyRunnable(NotifyCallable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
