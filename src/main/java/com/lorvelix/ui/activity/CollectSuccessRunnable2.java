/*
 * Runs on the main thread after a favorite upload succeeds. It plays stage 1 of the collect
 * animation when the clicked view is an ImageView, sets the gif_btn_pop_collected drawable and
 * marks the gif with setFav(1).
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

class CollectSuccessRunnable2 implements Runnable {
    final CollectResponseCallback callback;

    CollectSuccessRunnable2(CollectResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.view instanceof ImageView) {
            this.callback.clickListener.holder.activity.playCollectAnimation(this.callback.collectIcon, this.callback.collectBg, 1);
        }
        ((ImageView) this.callback.view).setImageResource(R.drawable.gif_btn_pop_collected);
        this.callback.clickListener.gif.setFav(1);
    }
}
