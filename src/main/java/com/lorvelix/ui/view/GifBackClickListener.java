package com.lorvelix.ui.view;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class GifBackClickListener implements View.OnClickListener {
    final MsgCommonView this$0;

    GifBackClickListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Stops pending image loads before the GIF detail view closes.
        ImageLoader.getInstance().stop();
        this.this$0.hideGifDetailView();
    }
}
