/*
 * Runs on the main thread after a favorite is removed. If the clicked view is an ImageView it gets
 * the gif_btn_pop_collect drawable; the gif is then marked with setFav(0).
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

class CollectSuccessRunnable implements Runnable {
    final CollectRequestCallback callback;

    CollectSuccessRunnable(CollectRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.view instanceof ImageView) {
            ((ImageView) this.callback.view).setImageResource(R.drawable.gif_btn_pop_collect);
        }
        this.callback.clickListener.gif.setFav(0);
    }
}
