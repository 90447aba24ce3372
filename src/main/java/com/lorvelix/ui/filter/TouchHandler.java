/*
 * Watches touches on the text editor's full-screen backdrop: lifting a finger anywhere closes the
 * editor, and a touch-down outside the input field is consumed.
 */
package com.lorvelix.ui.filter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
    final TextOverlayEditor owner;

    TouchHandler(TextOverlayEditor temp) {
        owner = temp;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                owner.closeEditor();
                break;
            case MotionEvent.ACTION_DOWN:
                // Computed once on the first touch-down and reused afterwards, so it reflects
                // where the field was at that moment.
                if (owner.visibleRect == null) {
                    owner.visibleRect = new Rect();
                    owner.inputField.getGlobalVisibleRect(owner.visibleRect);
                }
                // consume touches that start outside the input field
                if (!owner.visibleRect.contains((int) event.getX(), (int) event.getY())) {
                    // Returning true skips the editor view's own touch handling for this event.
                    handled = true;
                }
                break;

        }
        return handled;
    }
}
