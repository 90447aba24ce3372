/*
 * Runs when the overlay text finishes animating above the keyboard: it reopens the text editor and
 * hides the overlay text while it is being edited.
 */
package com.lorvelix.ui.filter;

import android.view.View;

import com.lorvelix.ui.view.EditViewLayout;

class AnimEndHandler implements EditViewLayout.OnAniEndCallback {
    final ChildClickHandler parent;

    AnimEndHandler(ChildClickHandler temp) {
        parent = temp;
    }
    @Override
    public void onEnd() {
        parent.owner.startEditing();
        parent.owner.overlayText.setVisibility(View.GONE);
    }
}
