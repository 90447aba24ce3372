/*
 * Parses the theme list response into the search activity's themes and sends observer message 1 to
 * show them; errors and cancels are only printed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.GetThemesRes;
import com.google.gson.Gson;

class GifSearchThemesCallback implements ResultCallback {
    final GifSearchActivity activity;

    GifSearchThemesCallback(GifSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object o) {
        System.out.println(o.toString());
        Gson gson = new Gson();
        GetThemesRes res = gson.fromJson(o.toString(), GetThemesRes.class);
        // The field is replaced, not merged, so the latest response wins.
        activity.themes = res.getThemes();
        activity.observer.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object o) {
        System.out.println(o.toString());
    }

    @Override
    public void onCancel() {
        System.out.println("onCancel");
    }
}
