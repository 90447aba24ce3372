package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;

/**
 * Approving the buddy request of the user in a scanned QR code: closes the progress dialog and tells the outcome.
 */
class BuddyStatusCallback implements ResultCallback {
    final ImagePagerActivity activity;
    final String jid;

    BuddyStatusCallback(ImagePagerActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void onResp(Object respInfo) {
        show("已添加为好友");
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
