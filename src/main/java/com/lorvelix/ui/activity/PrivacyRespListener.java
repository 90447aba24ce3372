package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;

/**
 * Result of saving a privacy choice: closes the progress dialog, a failure is told.
 */
class PrivacyRespListener implements ResultCallback {
    final PrivacySelectActivity activity;

    PrivacyRespListener(PrivacySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object respInfo) {
        done(false);
    }

    @Override
    public void onError(Object errInfo) {
        done(true);
    }

    @Override
    public void onCancel() {
        done(false);
    }

    private void done(final boolean failed) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                if (failed) {
                    activity.showToast(R.string.operate_failed);
                }
            }
        });
    }
}
