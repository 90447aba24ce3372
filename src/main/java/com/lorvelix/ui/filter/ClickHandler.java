/*
 * Closes the text editor when its backdrop is clicked, saving the text to the overlay and hiding
 * the keyboard.
 */
package com.lorvelix.ui.filter;

import android.view.View;

class ClickHandler implements View.OnClickListener {
    final TextOverlayEditor owner;

    ClickHandler(TextOverlayEditor temp) {
        owner = temp;
    }
    @Override
    public void onClick(View v) {
        owner.closeEditor();
    }
}
