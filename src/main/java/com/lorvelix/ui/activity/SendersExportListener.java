package com.lorvelix.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.group.SnapshotSender;

import com.lorvelix.components.story.model.net.data.StoryChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The export for sending is ready: the snap goes to the chosen recipients (and to the story and
 * its channel, or the VIP fans, when those are ticked) and the editor closes.
 */
class SendersExportListener extends UGCEditActivity.ExportListenerAdapter {
    final UGCEditActivity activity;
    final List<UGCSender> users;

    SendersExportListener(UGCEditActivity activity, List<UGCSender> users) {
        activity.super();
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void onResult(String resultPath, String thumbPath) {
        if (TextUtils.isEmpty(resultPath)) {
            activity.showToast("生成失败");
            return;
        }
        boolean toStory = activity.selectFragment != null && activity.selectFragment.isStoryChecked();
        boolean toVip = activity.selectFragment != null && activity.selectFragment.isVipChecked();
        ArrayList<String> channelIds = new ArrayList<String>();
        if (toStory) {
            // the channel rows the picker shows: its default channel and those picked in its dialog
            for (StoryChannel channel : activity.selectFragment.selectedChannels) {
                channelIds.add(channel.channelId);
            }
        }
        SnapshotSender.getInstance().sendWithRecipients(users, toStory, channelIds, toVip, activity.limitTime,
                resultPath, thumbPath, activity.dataType, null);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // a sent draft is used up, as finishWithResult drops it
        if (activity.draftId > 0) {
            UGCDraft.deleteByRid(activity.draftId);
        }
    }
}
