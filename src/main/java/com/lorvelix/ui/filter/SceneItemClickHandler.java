/*
 * Applies a beauty pick: a position other than selectedBeauty becomes the selection, the beauty
 * list redraws its highlight, and selectListener receives code 3 with the position as text, e.g.
 * "2".
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.widget.AdapterView;

class SceneItemClickHandler implements AdapterView.OnItemClickListener {
    final BeautyFilterMenu owner;

    SceneItemClickHandler(BeautyFilterMenu temp) {
        owner = temp;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.selectedBeauty != position) {
            owner.selectedBeauty = position;
            owner.beautyAdapter.notifyDataSetChanged();
            if (owner.selectListener != null) {
                owner.selectListener.onSelected(3, "" + position, -1);
            }
        }
    }
}
