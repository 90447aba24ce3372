/*
 * On a tap, parses the message content JSON into a StoryMsg with Gson, converts it with
 * tranferToStoryInfo and opens StoryFinalActivity from the holder's context; the content is parsed
 * again on every tap.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.google.gson.Gson;

class StoryClickListener implements View.OnClickListener {

	final QdBaseMsg msg;
	final StoryMsgHolder holder;

	StoryClickListener(StoryMsgHolder mStoryMsgHolder, QdBaseMsg mQdBaseMsg) {
		this.holder = mStoryMsgHolder;
		this.msg = mQdBaseMsg;
	}

	@Override
	public void onClick(View v) {
		StoryMsg momentMsg = new Gson().fromJson(msg.content,StoryMsg.class);
		StoryFinalActivity.startFromChat(holder.context, momentMsg.tranferToStoryInfo());
	}
}
