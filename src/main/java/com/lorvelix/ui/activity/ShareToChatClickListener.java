/*
 * Forwards the shared story to a chat. It wraps the ShareUrlCallBack's story in a StoryMsg,
 * serialises that to JSON with Gson as the content of a message with type 6, and then opens
 * TransitMsgActivity with that message from the fragment's activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

class ShareToChatClickListener implements View.OnClickListener {

    final ShareUrlCallBack owner;

    ShareToChatClickListener(ShareUrlCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TransitMsgContent transitMsgContent = new TransitMsgContent();
        transitMsgContent.msgtype = 6;
        Gson gson = new Gson();
        StoryMsg storyMsg = new StoryMsg(owner.info);
        transitMsgContent.content = gson.toJson(storyMsg);

        TransitMsgActivity.start(owner.fragment.getActivity(), transitMsgContent);
        LogUtil.verbose(StoryFinalFragment.TAG, "jump TransitMsgActivity");
    }
}
