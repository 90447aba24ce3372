package com.lorvelix.ui.activity;

import android.view.View;

/**
 * A long press on a moment / story image opens its menu. The pages are inflated with the viewer's inflater, so the view's context is the viewer.
 */
class PageLongClickListenerUgc implements View.OnLongClickListener {
    final ImagePagerActivity.ImagePagerAdapter adapter;

    PageLongClickListenerUgc(ImagePagerActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ImagePagerActivity) view.getContext()).showMenuForPage();
        return true;
    }
}
