/*
 * Parses the server's theme list into the activity's given labels and asks the handler, via
 * message 2, to refresh that grid.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.GetThemesRes;
import com.google.gson.Gson;

class GifAddLabelThemesCallback implements  ResultCallback{
    final GifAddLabelActivity activity;

    GifAddLabelThemesCallback(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object o) {
        System.out.println(o.toString());
        Gson gson = new Gson();
        GetThemesRes res = gson.fromJson(o.toString(), GetThemesRes.class);
        activity.givenLabels.clear();
        // The parsed list replaces the field rather than being merged into the cleared one.
        activity.givenLabels = res.getThemes();
        // The grid is refreshed through the handler rather than by touching views here.
        activity.handler.sendEmptyMessage(2);
    }

    /**
     * An error leaves the given labels as they were.
     */
    @Override
    public void onError(Object o) {

    }

    @Override
    public void onCancel() {

    }
}
