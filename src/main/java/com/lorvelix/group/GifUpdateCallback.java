/*
 * After a successful remove request, deletes each gif of the submitted list from the local
 * favorites and then forwards the server response. Error and cancel pass through unchanged and
 * leave local favorites as they were.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;
import java.util.Iterator;

class GifUpdateCallback implements ResultCallback {
  final GifManager outer;
  final ArrayList gifs;
  final ResultCallback callback;

  GifUpdateCallback(GifManager outer, ArrayList gifs, ResultCallback callback) {
    this.outer = outer;
    this.gifs = gifs;
    this.callback = callback;
  }

  public void onResp(Object o) {
    Iterator iterator = this.gifs.iterator();

    while(iterator.hasNext()) {
      QdGif gif = (QdGif)iterator.next();
      GifSettings.getInstance().removeFavorite(gif);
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
