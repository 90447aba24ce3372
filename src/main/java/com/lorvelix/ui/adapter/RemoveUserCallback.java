/*
 * Result handler for a remove-user request, built the same way as HideUserCallback: a response
 * posts RemoveUserRunnable to the UI thread, and errors and cancellation do nothing. The hide and
 * remove paths both end in applyActionTo with the same arguments.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.FindUser;

class RemoveUserCallback implements ResultCallback {

    final FindUserAdapter2 adapter;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;
    final FindUser user;

    RemoveUserCallback(FindUserAdapter2 findUserAdapter, FindUserAdapter2.ViewHolder2 holder, View view, FindUser user) {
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
        ((Activity)adapter.context).runOnUiThread(new  RemoveUserRunnable(this));
    }
}
