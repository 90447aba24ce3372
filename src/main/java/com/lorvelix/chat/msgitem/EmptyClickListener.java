/*
 * Click listener that does nothing. It is set while a GIF is still downloading, so taps have no
 * effect.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final GifMessageHolder holder;

    EmptyClickListener(GifMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
