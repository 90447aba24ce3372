package com.lorvelix.ui.activity;

/**
 * Slides the login/register bar up once the logo has started.
 */
class EntranceUpdateRunnable implements Runnable{
    final EntranceActivity activity;

    EntranceUpdateRunnable(EntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slideButtonsUp();
    }
}
