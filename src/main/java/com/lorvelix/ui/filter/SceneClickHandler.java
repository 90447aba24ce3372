/*
 * Turns a click on a beauty row into a sceneItemClickListener call, passing the row's adapter
 * position as both position and id and a null parent.
 */
package com.lorvelix.ui.filter;

import android.view.View;

class SceneClickHandler implements View.OnClickListener {
    final BeautyFilterMenu owner;

    SceneClickHandler(BeautyFilterMenu temp) {
        owner = temp;
    }
    @Override
    public void onClick(View v) {
        if (owner.sceneItemClickListener!=null){
            owner.sceneItemClickListener.onItemClick(null,v,owner.filterList.getChildAdapterPosition(v),owner.filterList.getChildAdapterPosition(v));
        }
    }
}
