package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupJoinResp;
import com.lorvelix.qdhuoxing.R;

/**
 * Joining the group of a scanned QR code: a positive gid opens the group chat and closes the
 * viewer; a failure is told.
 */
class ScanJoinGroupCallback implements ResultCallback {
    final ImagePagerActivity activity;

    ScanJoinGroupCallback(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object object) {
        final GroupJoinResp data = (GroupJoinResp) object;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                if (data.gid > 0) {
                    Intent intent = new Intent(activity, GroupMsgActivity.class);
                    intent.putExtra("gid", data.gid);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                }
            }
        });
    }

    @Override
    public void onError(Object object) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                activity.showToast(R.string.operate_failed);
            }
        });
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
            }
        });
    }
}
