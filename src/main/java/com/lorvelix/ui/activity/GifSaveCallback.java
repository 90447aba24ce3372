package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.QdGif;

/**
 * Result of adding the current GIF to the favourites: ends the busy state and redraws the
 * favourite icon on the UI thread.
 */
class GifSaveCallback implements ResultCallback {
    final ImagePagerActivity activity;
    final QdGif gif;

    GifSaveCallback(ImagePagerActivity activity, QdGif gif) {
        this.activity = activity;
        this.gif = gif;
    }

    @Override
    public void onResp(Object respInfo) {
        finish("已添加到表情");
    }

    @Override
    public void onError(Object errInfo) {
        finish("添加表情失败");
    }

    @Override
    public void onCancel() {
        finish(null);
    }

    private void finish(final String tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.animateGifIn(1);
                activity.onPageSelected(0);
                if (tip != null) {
                    activity.showToast(tip);
                }
            }
        });
    }
}
