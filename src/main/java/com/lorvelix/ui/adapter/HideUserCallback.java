/*
 * Result handler for a hide-user request: on a response it posts HideUserRunnable to the UI
 * thread, so the row is updated only there. Errors and cancellation are ignored, which leaves the
 * row untouched when the request fails.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.FindUser;

class HideUserCallback implements ResultCallback {

    final FindUserAdapter2 adapter;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;
    final FindUser user;

    HideUserCallback(FindUserAdapter2 findUserAdapter, FindUserAdapter2.ViewHolder2 holder, View view, FindUser user) {
        super();
        adapter = findUserAdapter;
        this.holder = holder;
        this.view = view;
        this.user = user;
    }

    public void onCancel() {
    }

    public void onError(Object obj) {
    }

    public void onResp(Object obj) {
        ((Activity)adapter.context).runOnUiThread(new HideUserRunnable(this));
    }
}
