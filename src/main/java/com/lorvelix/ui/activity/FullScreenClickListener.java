/*
 * Tells single taps from double taps on the full-screen layout. A tap that starts a new sequence
 * posts a fresh DoubleClickRunnable to run after 260 ms. A second tap within 250 ms of that start
 * only sets doubleClicked, and a later tap cancels and removes the pending runnable before posting
 * a new one.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.utils.LogUtil;

class FullScreenClickListener implements View.OnClickListener {

    final StoryFinalFragment fragment;

    FullScreenClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogUtil.verbose("WTEST", "mFullScreenLayout onClick");

        long now = System.currentTimeMillis();
        if(fragment.clickRunnable != null) {
            // Taps at 0 and 180 ms mark one double click. A tap at 300 ms cancels the old runnable
            // and starts over, because the timestamp is not moved by the second tap.
            if(now - fragment.clickRunnable.timestamp < 250) {
                fragment.clickRunnable.doubleClicked = true;
            }else {
                fragment.clickRunnable.cancelled = true;
                fragment.fullscreenLayout.removeCallbacks(fragment.clickRunnable);
                fragment.clickRunnable = fragment.new DoubleClickRunnable();
                fragment.clickRunnable.timestamp = now;
                fragment.fullscreenLayout.postDelayed(fragment.clickRunnable, 260);
            }
        } else {
            fragment.clickRunnable = fragment.new DoubleClickRunnable();
            fragment.clickRunnable.timestamp = now;
            fragment.fullscreenLayout.postDelayed(fragment.clickRunnable, 260);
        }
    }
}
