/*
 * Forwards the shared story as a message. It wraps the story in a StoryMsg, serialises it to JSON
 * with Gson as the content of a msgtype 6 TransitMsgContent, and opens TransitMsgActivity with
 * that content.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

class StoryShareTransitListener implements View.OnClickListener {
    final StoryShareCallback holder;

    StoryShareTransitListener(StoryShareCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        TransitMsgContent content = new TransitMsgContent();
        content.msgtype = 6;
        content.content = (new Gson()).toJson(new StoryMsg(this.holder.info));
        TransitMsgActivity.start(this.holder.activity, content);
        LogUtil.verbose(StoryFinalActivity.TAG, "jump TransitMsgActivity");
    }
}
