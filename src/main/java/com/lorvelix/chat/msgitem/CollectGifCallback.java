/*
 * Result callback for removing a GIF from favorites. On success it posts CancelCollectToast to the
 * UI thread through the holder's Activity; errors and cancels are ignored.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;

import com.lorvelix.callback.ResultCallback;

class CollectGifCallback implements ResultCallback {
    final GifMessageHolder holder;

    CollectGifCallback(GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResp(Object result) {
        ((Activity) holder.context).runOnUiThread(new CancelCollectToast(this));
    }

    @Override
    public void onError(Object error) {
    }

    @Override
    public void onCancel() {
    }
}
