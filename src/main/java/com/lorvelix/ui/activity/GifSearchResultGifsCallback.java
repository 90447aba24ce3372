/*
 * Loads a page of gifs for the result screen: tags each gif with the screen's theme, appends the
 * page to the list and asks the handler to refresh.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class GifSearchResultGifsCallback implements ResultCallback{
    final GifSearchResultActivity activity;

    GifSearchResultGifsCallback(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object o) {
        System.out.println(o.toString());
        Gson gson = new Gson();
        GetGifsRes res = gson.fromJson(o.toString(), GetGifsRes.class);
        // Each gif gets its own one-element list holding the screen's theme, replacing whatever
        // themes the response carried.
        for(QdGif gif : res.getGifs()){
            ArrayList<QdThemes> themesList = new ArrayList<>();
            themesList.add(activity.theme);
            gif.setThemes(themesList);
        }
        // Appending at size() keeps earlier pages, e.g. 20 loaded plus 20 new gives 40.
        activity.gifs.addAll(activity.gifs.size(), res.getGifs());
        // Message 1 refreshes the list, clears the scroller state and shows the footer.
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(final Object o) {
        System.out.println(o.toString());
        // The failed page ends its loading state, so a later pull can load that page again, and
        // the error is shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // E.g. page 3 failing sets page back to 2.
                activity.page--;
                activity.scroller.clearState();
                activity.showToast(o.toString());
            }
        });
    }

    @Override
    public void onCancel() {
        System.out.println("onCancel");
    }
}
