/*
 * Measures the soft keyboard and saves its height. On each layout pass it compares the root view
 * height with the bottom of the window's visible frame; once the gap passes 200 dp it stores that
 * height in the qdconfig preferences and unregisters the listener.
 */
package com.lorvelix.ui.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

class LoginKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginActivity activity;

    LoginKeyboardListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // For example, a 1920 px root with the visible frame ending at 1100 gives 820 px, which
        // passes 200 dp at density 3 (600 px).
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - (r.bottom);
        LogUtil.verbose(LoginActivity.TAG, "Keyboard Height: " + heightDiff);
        if (heightDiff > SystemUtils.dpToPx(activity, 200.0F)) {
            PrefsUtils.putInt(activity, "qdconfig", "keyboard", heightDiff);
            // removeOnGlobalLayoutListener exists from API 16; older versions only have
            // removeGlobalOnLayoutListener. The listener removed is activity.layoutListener, so it
            // must be this object for measuring to stop.
            if (SystemUtils.getSdkVersion() >= 16) {
                activity.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
            } else {
                activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(activity.layoutListener);
            }
        }
    }
}
