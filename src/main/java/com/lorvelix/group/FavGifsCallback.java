/*
 * Refreshes the local favorite GIF store from a server listing. The JSON body is parsed into
 * GetGifsRes, the "FavGifs" setting is removed, each listed gif is added back as a favorite, and
 * the same response object is forwarded.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;
import com.google.gson.Gson;

import java.util.Iterator;

class FavGifsCallback implements ResultCallback {
  final GifManager outer;
  final ResultCallback callback;

  FavGifsCallback(GifManager outer, ResultCallback callback) {
    this.outer = outer;
    this.callback = callback;
  }

  public void onResp(Object o) {
    GetGifsRes res = (new Gson()).fromJson(o.toString(), GetGifsRes.class);
    // Clearing first means a favorite absent from the server list does not survive the refresh.
    GifSettings.getInstance().removeSetting("FavGifs");
    Iterator iterator = res.getGifs().iterator();

    while(iterator.hasNext()) {
      QdGif gif = (QdGif)iterator.next();
      GifSettings.getInstance().addFavorite(gif);
    }

    this.callback.onResp(o);
  }

  public void onError(Object o) {
    this.callback.onError(o);
  }

  public void onCancel() {
    this.callback.onCancel();
  }
}
