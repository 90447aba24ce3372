/*
 * Tracks the soft keyboard on each global layout pass by comparing the root view's height with the
 * window's visible frame. When the keyboard opens, it moves the input above it; when it closes, it
 * ends editing.
 */
package com.lorvelix.ui.filter;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.mm.sdk.platformtools.Log;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextOverlayEditor owner;

    LayoutListener(TextOverlayEditor temp) {
        owner = temp;
    }
    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        owner.container.getWindowVisibleDisplayFrame(r);
        // height hidden by the soft keyboard
        int heightDiff = owner.container.getRootView().getHeight() - (r.bottom - r.top);

        Log.w("exe-keyboard", "" + heightDiff);
        // Only a difference of exactly 0 counts as closed.
        if (owner.keyboardShown) {
            if (heightDiff == 0) {
                owner.keyboardShown = false;
                owner.finishEditing();
            }
        } else {
            if (heightDiff > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.inputField.getLayoutParams();
                // Lays out again only on the first measurement or when the height changed, because
                // requestLayout here triggers another global layout pass.
                if (owner.keyboardHeight == 0 || params.bottomMargin != heightDiff) {
                    params.gravity = Gravity.BOTTOM;
                    // For example, a root of 1920 and a visible frame from 0 to 1200 give 720, so
                    // the input sits 720 px above the bottom.
                    params.bottomMargin = heightDiff;
                    owner.editorView.requestLayout();
                }
                owner.keyboardHeight = heightDiff;
                owner.keyboardShown = true;
            }
        }
    }
}
