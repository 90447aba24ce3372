/*
 * Click handler that closes the search result screen by finishing its activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSearchResultCloseClickListener implements View.OnClickListener{
    final GifSearchResultActivity activity;

    GifSearchResultCloseClickListener(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
