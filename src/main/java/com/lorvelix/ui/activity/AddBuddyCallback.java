package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;

/**
 * Asking the user in a scanned QR code to be a buddy: closes the progress dialog and tells the outcome.
 */
class AddBuddyCallback implements ResultCallback {
    final ImagePagerActivity activity;
    final String jid;

    AddBuddyCallback(ImagePagerActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void onResp(Object respInfo) {
        show("好友请求已发送");
    }

    @Override
    public void onError(Object errInfo) {
        show(activity.getString(R.string.add_buddy_req_failed));
    }

    @Override
    public void onCancel() {
        show(null);
    }

    private void show(final String tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                if (tip != null) {
                    activity.showToast(tip);
                }
            }
        });
    }
}
