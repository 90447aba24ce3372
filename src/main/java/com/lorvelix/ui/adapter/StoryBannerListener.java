/*
 * Supplies the banner carousel's callbacks. Images load through the shared Universal Image Loader
 * instance into whichever view the carousel passes, and image clicks do nothing. StoryListAdapter
 * creates one on every banner row bind.
 */
package com.lorvelix.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.components.story.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

class StoryBannerListener implements ImageCycleView.ImageCycleViewListener {
    final StoryListAdapter adapter;

    StoryBannerListener(StoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageClick(int position, View imageView) {
    }

    @Override
    public void displayImage(String imageURL, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageURL, imageView);
    }
}
