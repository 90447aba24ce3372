package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.adapter.GifAdapter;

/**
 * Opens the result screen for the theme at the tapped position in the activity's themes list, the
 * same call a successful search makes.
 */
class GifSearchItemClickListener implements GifAdapter.GifAdapterItemClickListener{
    final GifSearchActivity activity;

    GifSearchItemClickListener(GifSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.openResult(activity.themes.get(position));
    }
}
