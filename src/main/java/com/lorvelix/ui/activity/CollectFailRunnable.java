/*
 * Undoes the collect animation after a favorite upload fails: it clears and hides collectBg, shows
 * collectIcon again and shows a failure toast. CollectResponseCallback.onError posts it to the
 * main thread.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.Toast;

class CollectFailRunnable implements Runnable {
    final CollectResponseCallback callback;

    CollectFailRunnable(CollectResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.collectBg.clearAnimation();
        this.callback.collectBg.setVisibility(View.INVISIBLE);
        this.callback.collectIcon.setVisibility(View.VISIBLE);
        Toast.makeText(this.callback.clickListener.holder.activity.getApplicationContext(),
                "收藏失败",
                Toast.LENGTH_SHORT).show();

    }
}
