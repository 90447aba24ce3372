/*
 * Confirms a typed theme: hides the input line, brings back both label grids, and appends the text
 * as a new theme when the activity accepts it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.model.gif.QdThemes;

class GifAddLabelAddThemeClickListener implements View.OnClickListener{
    final GifAddLabelActivity activity;

    GifAddLabelAddThemeClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.inputLine.setVisibility(View.GONE);
        activity.addedGrid.setVisibility(View.VISIBLE);
        activity.givenGrid.setVisibility(View.VISIBLE);
        String label = activity.labelInput.getText().toString();
        // Empty input only restores the grids; no theme is created.
        if(label!= null && label.length() > 0){
            QdThemes theme = new QdThemes(label, 1);
            // addLabel decides acceptance; only an accepted theme is added to the list and the
            // grid refreshed.
            if(activity.addLabel(theme)){
                activity.addedLabels.add(theme);
                activity.addedAdapter.notifyDataSetChanged();
            }
        }
    }
}
