/*
 * Download callback for openSnap: success sets the message to status 8, an error sets it to 2, and
 * each then refreshes the adapter; cancel changes nothing.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.QdBaseMsg;

class SnapSendCallback implements ResultCallback {

	final QdBaseMsg msg;
	final SnapMsgHolder holder;

	SnapSendCallback(SnapMsgHolder mSnapMsgHolder, QdBaseMsg mQdBaseMsg) {
		holder = mSnapMsgHolder;
		msg = mQdBaseMsg;
	}

	@Override
	public void onResp(Object resp) {
		msg.stat = 8;
		holder.notifyAdapterLater();
	}

	@Override
	public void onError(Object error) {
		msg.stat = 2;
		holder.notifyAdapterLater();
	}

	@Override
	public void onCancel() { }
}
