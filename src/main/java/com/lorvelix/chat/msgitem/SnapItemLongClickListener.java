/*
 * Handles a long press on a snapshot row exactly like a tap, by calling openSnap, and returns true
 * to consume the event.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class SnapItemLongClickListener implements View.OnLongClickListener {
	final QdBaseMsg msg;
	final SnapMsgHolder holder;

	SnapItemLongClickListener(SnapMsgHolder mSnapMsgHolder, QdBaseMsg mQdBaseMsg) {
		holder = mSnapMsgHolder;
		msg = mQdBaseMsg;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.openSnap(msg);
		return true;
	}
}
