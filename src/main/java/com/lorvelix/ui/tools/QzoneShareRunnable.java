/*
 * Runnable that submits a prepared bundle to the QQ API's shareToQzone, skipping silently when
 * that API is null; the context must be an Activity.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ShareApiHolder;

class QzoneShareRunnable implements Runnable {
    final ShareView shareView;
    final Context context;
    final Bundle bundle;

    QzoneShareRunnable(ShareView shareView, Context context, Bundle bundle) {
        this.shareView = shareView;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (ShareApiHolder.getInstance().getQqApi() != null) {
            ShareApiHolder.getInstance().getQqApi().shareToQzone((Activity) context, bundle, new QzoneShareListener(this));
        }
    }
}
