/*
 * Runs the activity's queued work by message code: 2 refreshes the adapter with the filtered
 * senders, 4101 shows the adapter's senders, 4120 finishes the activity, and 12580 closes the
 * progress dialog and may start the transit.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class TransitMsgHandler extends Handler {
    final TransitMsgActivity activity;

    TransitMsgHandler(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                activity.adapter.setData(activity.recentSenders, Boolean.valueOf(activity.firstLoad));
                break;
            case 4101:
                activity.showSenders(activity.adapter.senders);
                break;
            case 4120:
                activity.finish();
                break;
            // After 12580 the sending flag is set true, and transit runs only if waitingUrl is
            // already set.
            case 12580:
                activity.dismissProgressDialog();
                activity.sending = true;
                if (activity.waitingUrl) {
                    activity.transit();
                    break;
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
