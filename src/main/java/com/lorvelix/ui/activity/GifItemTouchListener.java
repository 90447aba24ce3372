/*
 * Shows a pressed overlay on a search result cell while a finger is down. It hides the overlay on
 * ACTION_UP (1) or ACTION_CANCEL (3), so a drag that the list takes over also clears it.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GifItemTouchListener implements View.OnTouchListener {
    final GifSearchResultActivity.ResultAdapter.ResultViewHolder holder;
    final GifSearchResultActivity.ResultAdapter adapter;

    GifItemTouchListener(GifSearchResultActivity.ResultAdapter adapter, GifSearchResultActivity.ResultAdapter.ResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.holder.overlay.setVisibility(View.VISIBLE);
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            this.holder.overlay.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives the touch.
        return false;
    }
}
