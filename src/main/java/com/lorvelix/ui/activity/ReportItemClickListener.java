/*
 * Handles a choice in the report dialog. The dialog closes for any row, and row 0 reports the
 * fragment's current story by sending its storyId as "resid" to the story's jid through BuddyApi.
 * A progress message stays up until ReportResponseCallBack answers.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvelix.group.BuddyApi;

class ReportItemClickListener implements AdapterView.OnItemClickListener {

    final StoryFinalFragment fragment;

    ReportItemClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.reportDialog.dismiss();
        if (position == 0) {
            // The story is captured so the reply is compared with this story, not with whatever is
            // current later.
            final StoryInfo story = fragment.currentStory;
            if (story != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("resid", story.storyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.showProgress("举报中...");
                BuddyApi.getInstance().sendRequest(story.jid, BuddyApi.REPORT_TYPE, BuddyApi.REPORT_SUBTYPE, data, new ReportResponseCallBack(this, story));
            }
        }
    }
}
