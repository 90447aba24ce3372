/*
 * Handles a gif search's outcome for one theme: every outcome dismisses the progress dialog and
 * clears the searching flag, a non-empty result opens the result screen, and empty or censored
 * results are reported through the observer.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdThemes;
import com.google.gson.Gson;

class GifSearchGifsCallback implements ResultCallback{
    final GifSearchActivity activity;
    /**
     * The searched theme, passed to openResult when gifs are found.
     */
    final QdThemes themes;

    GifSearchGifsCallback(GifSearchActivity activity, QdThemes themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public void onResp(Object o) {
        // Dismissal is posted before the response is parsed.
        activity.postRunOnUiThread(new GifSearchShowDismissRunnable(this));
        System.out.println(o.toString());
        activity.searching = false;
        Gson gson = new Gson();
        GetGifsRes res = gson.fromJson(o.toString(), GetGifsRes.class);
        // Null or empty gifs, e.g. a size of 0, send message 2 instead.
        if(res.getGifs() != null && res.getGifs().size() > 0){
            activity.openResult(themes);
        }else
            activity.observer.sendEmptyMessage(2);
    }

    @Override
    public void onError(Object o) {
        activity.postRunOnUiThread(new GifSearchErrorDismissRunnable(this));
        System.out.println(o.toString());
        activity.searching = false;
        // Only the exact text censored sends message 3; any other error just clears the flag.
        if(o.toString().equals("censored")){
            activity.observer.sendEmptyMessage(3);
        }
    }

    @Override
    public void onCancel() {
        activity.postRunOnUiThread(new GifSearchCancelDismissRunnable(this));
        System.out.println("onCancel");
        activity.searching = false;
    }
}
