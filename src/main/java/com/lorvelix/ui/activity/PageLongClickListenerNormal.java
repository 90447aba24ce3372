package com.lorvelix.ui.activity;

import android.view.View;

/**
 * A long press on a chat image opens its menu (save, forward, scan a QR code...). The pages are inflated with the viewer's inflater, so the view's context is the viewer.
 */
class PageLongClickListenerNormal implements View.OnLongClickListener {
    final ImagePagerActivity.ImagePagerAdapter adapter;

    PageLongClickListenerNormal(ImagePagerActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ImagePagerActivity) view.getContext()).showLongClickMenu();
        return true;
    }
}
