/*
 * UI-thread Runnable that shows the favorite-added toast through the GIF holder's context, cast to
 * QDActivity.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.ui.activity.QDActivity;

class CollectToast implements Runnable {
    final CollectGifCallbackToast callback;

    CollectToast(CollectGifCallbackToast callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((QDActivity) callback.holder.context).showToast("收藏成功");
    }
}
