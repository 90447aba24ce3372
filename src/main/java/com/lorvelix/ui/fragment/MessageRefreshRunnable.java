package com.lorvelix.ui.fragment;

/**
 * Runs on the UI thread for MeFragment's delayed tortoise task: moves the tortoise once and, while
 * the task is still pending (the panel is not expanded), schedules the next move.
 */
class MessageRefreshRunnable implements Runnable {
    final MeFragment fragment;

    MessageRefreshRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.delayedTortoiseTask == null || fragment.tortoiseIcon == null) {
            return;
        }
        fragment.animateTortoise();
        fragment.handler.postDelayed(fragment.delayedTortoiseTask, 1000);
    }
}
