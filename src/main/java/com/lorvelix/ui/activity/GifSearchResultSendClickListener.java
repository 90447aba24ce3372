/*
 * Send handler in the gif dialog: shows the gif menu for the gif at the stored position, read from
 * the list again at click time.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSearchResultSendClickListener implements View.OnClickListener{
    final GifSearchResultItemClickListener listener;
    final int position;

    GifSearchResultSendClickListener(GifSearchResultItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.activity.showGifMenu(listener.activity.gifs.get(position));
    }
}
