/*
 * Holds an intent so that sendAlbumImages(intent) runs later, on whatever thread runs this
 * runnable.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class ProcessIntentRunnable implements Runnable {

    SingleMsgActivity activity;

    Intent intent;

    ProcessIntentRunnable(SingleMsgActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        activity.sendAlbumImages(intent);
    }

}
