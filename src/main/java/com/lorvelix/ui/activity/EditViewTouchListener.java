/*
 * Handles drag gestures on items in the edit layout so they can be dropped on the map button to
 * delete them. A long press hides the toolbar and bottom panel with a fade. Moves select the map
 * button and animate it as the finger enters or leaves an enlarged area around it. Release
 * restores the toolbar; if the finger is released inside that area, the item shrinks to the area's
 * center and is then removed.
 */
package com.lorvelix.ui.activity;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lorvelix.ui.view.EditViewLayout;

class EditViewTouchListener implements EditViewLayout.OnViewEventListener {
    /**
     * Starts false. It becomes true once the release ("up") animation has played because the
     * finger left the area, and false again after the press animation plays on re-entry, so each
     * animation plays only once per crossing.
     */
    boolean pressed;
    final UGCEditActivity activity;

    EditViewTouchListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMove(View v, MotionEvent event) {
        // The first move of a drag selects the button; onUp uses the selection to know a drag
        // happened.
        if (!this.activity.mapButton.isSelected()) {
            this.activity.mapButton.setSelected(true);
        }
        if (this.activity.mapButton.isSelected()) {
            // The area is computed once and cached on the activity; later moves and onUp reuse it.
            if (this.activity.rect == null) {
                // Drop area around the button, enlarged by 100px on each side
                this.activity.rect = new Rect();
                this.activity.mapButton.getGlobalVisibleRect(this.activity.rect);
                this.activity.rect.left -= 100;
                this.activity.rect.bottom += 100;
                this.activity.rect.right += 100;
                this.activity.rect.top -= 100;
            }
            // Event coordinates are truncated to ints to match Rect.contains.
            if (this.activity.rect.contains((int) event.getX(), (int) event.getY())) {
                if (this.pressed) {
                    this.pressed = false;
                    Animation ani = this.activity.buttonTouchListener.generalPressAni();
                    ani.setAnimationListener(this.activity.clearAnimListener);
                    this.activity.mapButton.startAnimation(ani);
                }
            } else if (!this.pressed) {
                this.pressed = true;
                Animation ani2 = this.activity.buttonTouchListener.generalUpAni();
                ani2.setAnimationListener(this.activity.clearAnimListener);
                this.activity.mapButton.startAnimation(ani2);
            }
        }
    }

    @Override
    public void onUp(View v, MotionEvent event) {
        // Stops any running animation on the word button before it is shown again.
        this.activity.wordButton.clearAnimation();
        // touched is set by onLongPress, so the toolbar is restored only after a long press hid
        // it.
        if (this.activity.touched) {
            this.activity.backButton.setVisibility(0);
            this.activity.wordButton.setVisibility(0);
            this.activity.graffitiButton.setVisibility(0);
            this.activity.showBottomPanel();
            this.activity.timeLimitIcon.setVisibility(0);
        }
        // The drop logic runs only after a move has selected the button.
        if (this.activity.mapButton.isSelected()) {
            this.activity.mapButton.setSelected(false);
            // Ensures the button ends in its released look, unless that animation already played
            // on leaving the area.
            if (!this.pressed) {
                this.pressed = true;
                Animation ani = this.activity.buttonTouchListener.generalUpAni();
                ani.setAnimationListener(this.activity.clearAnimListener);
                this.activity.mapButton.startAnimation(ani);
            }
            // rect is null if no move happened; the drop then does nothing.
            if (this.activity.rect != null && this.activity.rect.contains((int) event.getX(), (int) event.getY())) {
                Matrix m = new Matrix();
                // Scaling by zero collapses the view to a point at the origin, and the translate
                // moves that point to the area's center, e.g. (540, 1700), so the item shrinks
                // into the button.
                m.postScale(0.0f, 0.0f);
                m.postTranslate(this.activity.rect.exactCenterX(), this.activity.rect.exactCenterY());
                // Removal waits for the shrink animation to end; see RemoveViewOnEndCallback.
                this.activity.editLayout.aniChildToMatrix(v, m, new RemoveViewOnEndCallback(this, v));
            }
        }
    }

    @Override
    public void onLongPress(View v) {
        this.activity.touched = true;
        // One 200 ms fade from opaque to transparent is shared by all hidden views.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        // INVISIBLE (4) keeps the views hidden after the fade ends while keeping their layout
        // space.
        this.activity.backButton.setVisibility(4);
        this.activity.wordButton.setVisibility(4);
        this.activity.timeLimitIcon.setVisibility(4);
        this.activity.graffitiButton.setVisibility(4);
        this.activity.backButton.startAnimation(animation);
        this.activity.wordButton.startAnimation(animation);
        this.activity.graffitiButton.startAnimation(animation);
        // If the panel is showing, it is collapsed and its second view fades; the early return
        // leaves bottomContainer as it was.
        if (this.activity.bottomPanel.isShown()) {
            this.activity.bottomPanel.collapse();
            this.activity.bottomPanel.getView2().startAnimation(animation);
            return;
        }
        this.activity.bottomContainer.setVisibility(4);
        this.activity.bottomContainer.startAnimation(animation);
    }
}
