/*
 * Receives the template data for one position. The response text is parsed with Gson into a
 * TempClass and posted to the main thread as a TempDataRunnable. An error closes the fragment's
 * loading indicator. A cancel does nothing, so any loading indicator stays as it is.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.TempClass;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.google.gson.Gson;

class TempDataCallback implements ResultCallback {
    final BuddyFragment fragment;
    final int position;
    TempDataCallback(BuddyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onResp(Object req) {
        // req.toString() is called without a null check, so a null response throws here before
        // parsing.
        System.out.println("模板" + req.toString());
        TempClass tc = new Gson().fromJson(req.toString(), TempClass.class);
        MainThreadPoster.post(new TempDataRunnable(this, tc));
    }
    @Override
    public void onError(Object req) {
        fragment.dismissLoading();
        System.out.println("模板错误" + req.toString());
    }
    @Override
    public void onCancel() {
    }
}
