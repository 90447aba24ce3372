/*
 * Hides the keyboard for the invite-code field on any touch of the view this listener is attached
 * to.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.ui.tools.SoftInputUtils;

class RegInviteCodeTouchListener implements View.OnTouchListener {

    final RegInviteCodeActivity activity;

    RegInviteCodeTouchListener(RegInviteCodeActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        SoftInputUtils.hideKeyboard(activity, activity.codeEdit);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }

}
