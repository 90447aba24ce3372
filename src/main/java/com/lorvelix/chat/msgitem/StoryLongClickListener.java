/*
 * A long press opens the holder's delete menu for this message at the holder's current position,
 * and returns true to consume the event.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class StoryLongClickListener implements View.OnLongClickListener {

	final QdBaseMsg msg;
	final StoryMsgHolder holder;

	StoryLongClickListener(StoryMsgHolder mStoryMsgHolder, QdBaseMsg mQdBaseMsg) {
		holder = mStoryMsgHolder;
		msg = mQdBaseMsg;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.showDeleteMenu(msg, holder.position);
		return true;
	}
}
