package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupJoinResp;
import com.lorvelix.qdhuoxing.R;

class ScanGroupJoinCallback implements ResultCallback {
	final ScanQrCodeActivity activity;

	ScanGroupJoinCallback(
		final ScanQrCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void onResp(Object object) {
		GroupJoinResp data = (GroupJoinResp) object;
		// Only a positive gid opens the group chat and closes this screen; for any other gid this
		// method only closes the progress dialog.
		if(data.gid>0){
            Intent intent = new Intent(activity, GroupMsgActivity.class);
            intent.putExtra("gid", data.gid);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
            activity.dismissProgressDialog();
        } else {
            activity.dismissProgressDialog();
        }
	}

	@Override
	public void onError(final Object object) {
		activity.runOnUiThread(new ScanGroupJoinErrorRunnable(this, object));
	}

	@Override
	public void onCancel() {
		// Cancel only closes the progress dialog, with no message.
		activity.dismissProgressDialog();
		
	}
}
