/*
 * Click handler that does nothing. SendGifClickListener installs it on the collect icon so later
 * taps have no effect.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SendGifClickListener listener;

    EmptyClickListener(SendGifClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }
}
