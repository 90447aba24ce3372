/*
 * Handles taps on the added-theme grid: tapping a label removes it, and tapping the trailing cell
 * opens text input for a new theme, up to three themes.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class GifAddLabelThemeListClickListener implements AdapterView.OnItemClickListener{
    final GifAddLabelActivity activity;

    GifAddLabelThemeListClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // the cell after the last label opens the input line
        if(i == activity.addedLabels.size()){
            // At the limit only a toast appears and the grids stay visible.
            if(activity.addedLabels.size() >= 3){
                Toast.makeText(activity, "最多只能添加3个主题", Toast.LENGTH_SHORT).show();
            }else{
                // Input is cleared and focused while both grids are hidden; confirming the input
                // brings them back.
                activity.inputLine.setVisibility(View.VISIBLE);
                activity.labelInput.setText("");
                activity.inputLine.requestFocus();
                activity.addedGrid.setVisibility(View.GONE);
                activity.givenGrid.setVisibility(View.GONE);
            }
        }else{
            // Removing by position shifts later labels down, e.g. removing 1 from [A, B, C] leaves
            // [A, C].
            activity.addedLabels.remove(i);
            activity.addedAdapter.notifyDataSetChanged();
        }
    }
}
