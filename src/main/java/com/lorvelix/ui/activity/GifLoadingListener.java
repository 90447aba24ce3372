/*
 * Hides a search result cell's progress indicator once that cell's GIF has loaded.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.image.listener.SimpleImageLoadingListener2;

import pl.droidsonroids.gif.GifDrawable;

class GifLoadingListener extends SimpleImageLoadingListener2 {
    final GifSearchResultActivity.ResultAdapter.ResultViewHolder holder;
    final GifSearchResultActivity.ResultAdapter adapter;

    GifLoadingListener(GifSearchResultActivity.ResultAdapter adapter, GifSearchResultActivity.ResultAdapter.ResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
        this.holder.progress.setVisibility(View.GONE);
    }
}
