/*
 * Forwards each touch on the attached view to bgEditView's onTouch and returns its result, so
 * bgEditView decides whether the event is consumed.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ProfileTouchListener implements View.OnTouchListener {
    final ProfileActivity activity;

    ProfileTouchListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.bgEditView.onTouch(v, event);
    }
}
