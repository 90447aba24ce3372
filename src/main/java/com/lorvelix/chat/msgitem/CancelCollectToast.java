/*
 * UI-thread Runnable that shows the removal-confirmed toast through the GIF holder's context, cast
 * to QDActivity.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.ui.activity.QDActivity;

class CancelCollectToast implements Runnable {
    final CollectGifCallback callback;

    CancelCollectToast(CollectGifCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((QDActivity) callback.holder.context).showToast("取消收藏成功");
    }
}
