/*
 * Handles a choice in the story delete menu: entry 0 deletes the message at the position captured
 * when the menu opened, and any choice then dismisses the holder's dialog if it is still showing.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;

class StoryMenuItemClickListener implements AdapterView.OnItemClickListener {
	final QdBaseMsg msg;
	final int position;
	final StoryMsgHolder holder;

	StoryMenuItemClickListener(StoryMsgHolder mStoryMsgHolder, QdBaseMsg mQdBaseMsg, int mPosition) {
		holder = mStoryMsgHolder;
		msg = mQdBaseMsg;
		position = mPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		switch (pos) {
			case 0:
				holder.deleteMessage(msg, position);
				break;
		}
		if (holder.menuDialog.isShowing()) {
			holder.menuDialog.dismiss();
		}
	}
}
