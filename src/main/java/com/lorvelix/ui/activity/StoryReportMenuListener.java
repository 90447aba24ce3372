/*
 * Handles the viewer's report menu. The dialog is always dismissed, and only position 0 with a
 * current story sends a report through BuddyApi addressed to that story's jid.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.BuddyApi;

import org.json.JSONException;
import org.json.JSONObject;

class StoryReportMenuListener implements AdapterView.OnItemClickListener {
    final StoryFinalActivity activity;

    StoryReportMenuListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.reportDialog.dismiss();
        if(position == 0 && activity.currentStory != null) {
            StoryInfo info = activity.currentStory;
            JSONObject resid = new JSONObject();

            // If putting resid throws, the exception is only printed and the request is still sent
            // with the object as it stands.
            try {
                resid.put("resid", info.storyId);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The progress dialog is shown before sending, and each outcome runnable of
            // StoryReportCallback hides it.
            activity.showProgressDialog("\u4e3e\u62a5\u4e2d...");
            BuddyApi.getInstance().sendRequest(info.jid, BuddyApi.REPORT_TYPE, BuddyApi.RES_TYPE_STORY, resid, new StoryReportCallback(this, info));
        }

    }
}
