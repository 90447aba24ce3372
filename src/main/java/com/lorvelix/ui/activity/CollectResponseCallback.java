/*
 * Carries the result of GifManager.uploadGif to the main thread: success posts
 * CollectSuccessRunnable2 and error posts CollectFailRunnable. It holds the clicked view and the
 * dialog's collect icon and background, so those runnables can finish or undo the animation that
 * CollectClickListener started. On cancel nothing is posted and the animation is left running.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class CollectResponseCallback implements ResultCallback {
    final CollectClickListener clickListener;
    final View view;
    final ImageView collectBg;
    final ImageView collectIcon;

    CollectResponseCallback(CollectClickListener clickListener, View view,
                            ImageView collectIcon, ImageView collectBg) {
        this.clickListener = clickListener;
        this.view = view;
        this.collectIcon = collectIcon;
        this.collectBg = collectBg;
    }

    @Override
    public void onResp(Object entity) {
        MainThreadPoster.post(new CollectSuccessRunnable2(this));
    }

    @Override
    public void onError(Object entity) {
        MainThreadPoster.post(new CollectFailRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
