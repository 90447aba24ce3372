/*
 * After a successful add request, records every gif of the submitted batch as a local favorite,
 * then forwards the server response. Errors and cancels pass straight through without touching
 * local state.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;
import java.util.Iterator;

class GifBatchSaveCallback implements ResultCallback {
  final GifManager outer;
  final ArrayList gifs;
  final ResultCallback callback;

  GifBatchSaveCallback(GifManager outer, ArrayList gifs, ResultCallback callback) {
    this.outer = outer;
    this.gifs = gifs;
    this.callback = callback;
  }

  public void onResp(Object o) {
    Iterator iterator = this.gifs.iterator();

    while(iterator.hasNext()) {
      QdGif gif = (QdGif)iterator.next();
      GifSettings.getInstance().addFavorite(gif);
    }

    // Local favorites are updated before the caller hears of success, so they are already current
    // when onResp runs.
    this.callback.onResp(o);
  }

  public void onError(Object o) {
    this.callback.onError(o);
  }

  public void onCancel() {
    this.callback.onCancel();
  }
}
