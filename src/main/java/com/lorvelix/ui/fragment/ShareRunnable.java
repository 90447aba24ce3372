/*
 * Runnable that shares a prepared Bundle to QQ through the shared ShareApiHolder, with a
 * ShareAuthListener for the result. It does nothing when the QQ API has not been set.
 */
package com.lorvelix.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.ui.activity.QDActivity;

class ShareRunnable implements Runnable {
    final BuddyFragment fragment;
    final Context context;
    final Bundle bundle;
    ShareRunnable(BuddyFragment fragment, Context ctx, Bundle params) {
        this.fragment = fragment;
        this.context = ctx;
        this.bundle = params;
    }
    @Override
    public void run() {
        if (ShareApiHolder.getInstance().getQqApi() != null) {
            // context must be a QDActivity; the cast throws otherwise. The API is fetched a second
            // time here rather than reused from the check above.
            ShareApiHolder.getInstance().getQqApi().shareToQQ((QDActivity) context, bundle, new ShareAuthListener(this));
        }
    }
}
