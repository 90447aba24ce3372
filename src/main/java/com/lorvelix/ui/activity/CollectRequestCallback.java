/*
 * Carries the result of GifManager.removeGif, started by CollectClickListener, to the main thread
 * through MainThreadPoster. Success posts CollectSuccessRunnable and error posts
 * CancelCollectFailRunnable. On cancel nothing is posted, so the icon and the fav flag stay as
 * they were.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class CollectRequestCallback implements ResultCallback {
    final CollectClickListener clickListener;
    final View view;

    CollectRequestCallback(CollectClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onResp(Object entity) {
        MainThreadPoster.post(new CollectSuccessRunnable(this));
    }

    @Override
    public void onError(Object entity) {
        MainThreadPoster.post(new CancelCollectFailRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
