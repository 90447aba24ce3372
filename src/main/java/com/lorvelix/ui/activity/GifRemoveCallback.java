package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * Result of removing the current GIF from the favourites: redraws the favourite icon.
 */
class GifRemoveCallback implements ResultCallback {
    final ImagePagerActivity activity;

    GifRemoveCallback(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object respInfo) {
        refresh("已取消收藏");
    }

    @Override
    public void onError(Object errInfo) {
        refresh("取消收藏失败");
    }

    @Override
    public void onCancel() {
    }

    private void refresh(final String tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onPageSelected(0);
                activity.showToast(tip);
            }
        });
    }
}
