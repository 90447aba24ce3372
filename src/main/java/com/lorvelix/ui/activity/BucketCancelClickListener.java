/*
 * Click handler that closes ImageBucketChooseActivity with RESULT_CANCELED and no data, so the
 * caller learns that no bucket was picked.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.view.View;

class BucketCancelClickListener implements View.OnClickListener {
    final ImageBucketChooseActivity activity;

    BucketCancelClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
