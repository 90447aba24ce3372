/*
 * Runnable that shareQzoneFeed posts with a prepared Bundle. When run, it sends the Bundle to
 * Qzone through the QQ API in ShareApiHolder, and does nothing if that API is null.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ShareApiHolder;

final class QzoneFeedShareTask implements Runnable {
    final Context context;
    final Bundle bundle;

    QzoneFeedShareTask(Context ctx, Bundle bundle) {
        this.context = ctx;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (ShareApiHolder.getInstance().getQqApi() != null) {
            // context must be an Activity, or the cast throws ClassCastException.
            ShareApiHolder.getInstance().getQqApi().shareToQzone((Activity) context, bundle, new QzoneFeedShareCallback(this));
        }
    }
}
