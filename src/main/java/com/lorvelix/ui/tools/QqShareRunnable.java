/*
 * Runnable that submits a prepared QQ share bundle through the shared QQ API holder, and does
 * nothing when that API is null.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.ui.activity.QDActivity;

class QqShareRunnable implements Runnable {
    final ShareView shareView;
    final Context context;
    final Bundle bundle;

    QqShareRunnable(ShareView shareView, Context context, Bundle bundle) {
        this.shareView = shareView;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (ShareApiHolder.getInstance().getQqApi() != null) {
            // The context must be a QDActivity, or this cast throws ClassCastException.
            ShareApiHolder.getInstance().getQqApi().shareToQQ((QDActivity) context,
                    bundle, new QqShareListener(this));
        }
    }
}
