/*
 * Takes the nearby-people result and, only while the activity is alive and its nearby view is
 * missing or empty, builds a reveal task from the JSONArray and posts it to the handler with no
 * delay. Errors, cancellation and results arriving after the view has children are dropped.
 */
package com.lorvelix.ui.activity;

import org.json.JSONArray;

class NearBuddyRespCallback implements com.lorvelix.callback.ResultCallback {

    final AddNearBuddyActivity activity;

    NearBuddyRespCallback(AddNearBuddyActivity activity) { this.activity = activity; }

    @Override
    public void onResp(Object obj) {
        if (!activity.destroyed && (activity.nearBuddyView == null || activity.nearBuddyView.getChildCount() <= 0)) {
            // The task is kept in revealTask, so the activity holds a reference to what it posted.
            activity.revealTask = activity.new NearBuddyRevealTask((JSONArray) obj);
            activity.handler.postDelayed(activity.revealTask, 0L);
        }
    }

    @Override
    public void onError(Object obj) {}

    @Override
    public void onCancel() {}
}
