package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.FindUser;

/**
 * After a successful remove request, applyActionTo runs on the UI thread with the captured holder,
 * view and user. Errors and cancels leave the row untouched.
 */
class RemoveUserCallback implements ResultCallback {

    final FindUserAdapter2 adapter;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;
    final FindUser user;

    RemoveUserCallback(FindUserAdapter2 findUserAdapter, FindUserAdapter2.ViewHolder2 viewholder2, View view1, FindUser finduser) {
        super();
        adapter = findUserAdapter;
        holder = viewholder2;
        view = view1;
        user = finduser;
    }

    public void onCancel() {
    }

    public void onError(Object obj) {
    }

    public void onResp(Object obj) {
        ((Activity)adapter.context).runOnUiThread(new  RemoveUserRunnable(this));
    }
}
