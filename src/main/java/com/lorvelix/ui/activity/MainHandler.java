/*
 * Main-thread handler for the main activity: each message code triggers an activity update, and
 * code 4162 carries a Snapshot whose send state drives the snap text, the title animation and the
 * camera icon. Delayed follow-ups go through HideViewRunnable and SnapSentRunnable.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lorvelix.db.model.Snapshot;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 258:
                activity.showMsgDot();
                break;
            case 260:
                activity.updateFriendBadge();
                break;
            case 265:
                activity.finish();
                break;
            case 4134:
                activity.updateMessageCount();
                break;
            case 4162:
                // For this code msg.obj must be a non-null Snapshot.
                Snapshot snapshot = (Snapshot) msg.obj;
                // Runs when the snapshot has not reached step 6 and is not sending; for example
                // step 1 with is_sending false lands here, not in the step 1 branch below.
                if (snapshot.send_step != 6 && !snapshot.is_sending) {
                    SnapshotSender.getInstance().saveSnapFailed(true);
                    activity.startSnapTask();
                    activity.snapTextTv.clearAnimation();
                    activity.snapTextTv.setVisibility(View.GONE);
                    activity.updateCameraIcon();
                    // A 500 ms fade on the snap text, after which HideViewRunnable, posted with
                    // the same 500 ms delay, clears and hides it.
                    AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
                    fadeAnim.setDuration(500);
                    activity.snapTextTv.startAnimation(fadeAnim);
                    activity.observerHandler.postDelayed(new HideViewRunnable(this), 500);
                } else if (snapshot.send_step == 1) {
                    activity.animateStoryTitle(true);
                } else if (snapshot.send_step == 6) {
                    LogUtil.verbose("WLTest", "send snap succ.");
                    activity.startSnapTask();
                    activity.animateStoryTitle(false);
                    // Waits 500 ms before SnapSentRunnable hides the snap text and chooses between
                    // the camera icon update and the sent animation.
                    MainThreadPoster.postDelayed(new SnapSentRunnable(this), 500);
                }
                break;
            case 4166:
                activity.openCamera();
                break;
            default:
                break;
        }
        // The base Handler method runs after every code, unknown ones included, which the switch
        // ignores.
        super.handleMessage(msg);
    }
}
