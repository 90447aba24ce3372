/*
 * Defers GroupMsgActivity.sendAlbumImages with the captured intent, so the album result is handled
 * whenever this Runnable is run or posted.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

class GroupMsgIntentRunner implements Runnable {
    final GroupMsgActivity activity;
    final Intent intent;

    GroupMsgIntentRunner(GroupMsgActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.sendAlbumImages(intent);
    }
}
