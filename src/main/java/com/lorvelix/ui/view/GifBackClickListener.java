/*
 * Leaving the GIF detail view stops the shared image loader's running loads before the detail view
 * is hidden.
 */
package com.lorvelix.ui.view;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class GifBackClickListener implements View.OnClickListener {
    final MsgCommonView msgCommonView;

    GifBackClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.getInstance().stop();
        this.msgCommonView.hideGifDetailView();
    }
}
