/*
 * Runnable that shareQqWebpage posts with a prepared Bundle. When run, it sends the Bundle to the
 * QQ API held by ShareApiHolder, and does nothing if that API is null.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.ui.activity.QDActivity;

final class QqWebpageShareTask implements Runnable {
    final Context context;
    final Bundle bundle;

    QqWebpageShareTask(Context ctx, Bundle bundle) {
        this.context = ctx;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (ShareApiHolder.getInstance().getQqApi() != null) {
            // context must be a QDActivity, or the cast throws ClassCastException.
            ShareApiHolder.getInstance().getQqApi().shareToQQ((QDActivity) context,
                    bundle, new QqWebpageShareCallback(this));
        }
    }
}
