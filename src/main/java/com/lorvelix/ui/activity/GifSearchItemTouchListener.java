/*
 * Changes a search result cell's overlay while it is pressed and restores it on release or cancel,
 * without consuming the touch.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GifSearchItemTouchListener implements View.OnTouchListener{
    final GifSearchActivity.ResultAdapter adapter;
    final GifSearchActivity.ResultAdapter.ResultViewHolder holder;

    GifSearchItemTouchListener(GifSearchActivity.ResultAdapter adapter, GifSearchActivity.ResultAdapter.ResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Press sets a black overlay with lower alpha (0x4C) than the one (0x99) set on up or
        // cancel; move events leave it as is.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            holder.mengOverlay.setBackgroundColor(0x4C000000);
        else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
            holder.mengOverlay.setBackgroundColor(0x99000000);
        // Returning false lets other touch and click handling still receive the event.
        return false;
    }
}
