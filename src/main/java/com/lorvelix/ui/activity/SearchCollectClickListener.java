/*
 * On click, asks GifManager to add the activity's current theme. SearchCollectCallback turns the
 * outcome into handler messages for the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.GifManager;

class SearchCollectClickListener implements View.OnClickListener {
    final GifSearchResultActivity activity;

    SearchCollectClickListener(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GifManager.getInstance().addTheme(this.activity.theme, new SearchCollectCallback(this));
    }
}
