/*
 * Filters the activity's sender list by a search text into recentSenders, works out the firstLoad
 * flag, and then sends message 2 so the handler pushes the result into the adapter.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class TransitFilterRunnable implements Runnable {
    final TransitMsgActivity activity;
    final String text;

    TransitFilterRunnable(TransitMsgActivity transitMsgActivity, String text) {
        this.activity = transitMsgActivity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.recentSenders.clear();
        if (TextUtils.isEmpty(text)) {
            activity.recentSenders.addAll(activity.senderList);
            activity.firstLoad = activity.noRecent;
        } else {
            // A non-empty text keeps the senders whose uname contains it, case-sensitively.
            // firstLoad stays true unless a match is recent: for example, text "ab" matching
            // unames "ab" and "cab", one of them recent, gives false.
            activity.firstLoad = true;
            for (int i = 0; i < activity.senderList.size(); i++) {
                if (activity.senderList.get(i).uname.contains(text)) {
                    activity.recentSenders.add(activity.senderList.get(i));
                    if (activity.senderList.get(i).uisrecent) {
                        activity.firstLoad = false;
                    }
                }
            }
        }
        activity.handler.sendEmptyMessage(2);
    }
}
