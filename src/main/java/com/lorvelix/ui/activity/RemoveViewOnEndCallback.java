/*
 * Runs when the shrink animation of a dropped edit item ends, and removes that item's view from
 * the edit layout.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.view.EditViewLayout;

class RemoveViewOnEndCallback implements EditViewLayout.OnAniEndCallback {
    final EditViewTouchListener listener;
    final View view;

    RemoveViewOnEndCallback(EditViewTouchListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onEnd() {
        this.listener.activity.editLayout.removeView(this.view);
    }
}
