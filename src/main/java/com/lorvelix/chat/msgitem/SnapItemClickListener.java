/*
 * Forwards a tap on a snapshot message row to the holder's openSnap, for the message captured at
 * construction.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class SnapItemClickListener implements View.OnClickListener {
	final QdBaseMsg msg;

	final SnapMsgHolder holder;

	SnapItemClickListener(SnapMsgHolder mSnapMsgHolder, QdBaseMsg mQdBaseMsg) {
		holder = mSnapMsgHolder;
		msg = mQdBaseMsg;
	}

	@Override
	public void onClick(View v) {
		holder.openSnap(msg);
	}
}
