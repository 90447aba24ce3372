/*
 * When the search input loses focus, hides it and shows the search text view in its place; gaining
 * focus changes nothing here.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class TransitSearchFocusListener implements View.OnFocusChangeListener {
    final TransitMsgActivity activity;

    TransitSearchFocusListener(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.searchInput.setVisibility(View.GONE);
            activity.searchTxt.setVisibility(View.VISIBLE);
        }
    }
}
