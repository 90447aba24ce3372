/*
 * Adds a tapped theme from the given-theme grid to the added list when the activity's addLabel
 * accepts it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class GifAddLabelThemeItemClickListener implements AdapterView.OnItemClickListener{
    final GifAddLabelActivity activity;

    GifAddLabelThemeItemClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes givenLabels directly; a rejected theme leaves the list and the grid
        // unchanged.
        if(activity.addLabel(activity.givenLabels.get(i))){
            activity.addedLabels.add(activity.givenLabels.get(i));
            activity.addedAdapter.notifyDataSetChanged();
        }
    }
}
