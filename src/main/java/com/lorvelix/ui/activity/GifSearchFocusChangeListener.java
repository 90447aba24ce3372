/*
 * When the search input loses focus, it is hidden and the hint shown again; gaining focus changes
 * nothing here.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSearchFocusChangeListener implements View.OnFocusChangeListener{
    final GifSearchActivity activity;

    GifSearchFocusChangeListener(GifSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(!b){
            activity.searchInput.setVisibility(View.GONE);
            activity.searchHint.setVisibility(View.VISIBLE);
        }
    }
}
