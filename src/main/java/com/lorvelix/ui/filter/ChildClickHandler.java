/*
 * Handles taps on children of the editing container; only a tap on the overlay text starts editing
 * it.
 */
package com.lorvelix.ui.filter;

import android.graphics.Matrix;
import android.view.View;

import com.lorvelix.ui.view.EditViewLayout;

class ChildClickHandler implements EditViewLayout.OnClickChildListener {
    final TextOverlayEditor owner;

    ChildClickHandler(TextOverlayEditor temp) {
        owner = temp;
    }
    @Override
    public void onClickChild(int pointerId, final View clickChild) {
        if (clickChild == owner.overlayText) {
            // The target y puts the text just above the keyboard: root 1920, keyboard 720 and text
            // 100 give 1100; with keyboardHeight still 0, the text lands at the root's bottom.
            owner.tempMatrix.setTranslate(0, owner.container.getRootView().getHeight() - owner.keyboardHeight - owner.overlayText.getHeight());
            // Copies the current placement so finishEditing can animate the text back to it.
            owner.savedMatrix = new Matrix(owner.container.getCurrentMatrix(owner.overlayText));
            owner.container.aniChildToMatrix(clickChild, owner.tempMatrix, new AnimEndHandler(this));
        }

    }

}
