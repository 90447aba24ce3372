/*
 * Wraps an add request for a gif that already has a server id. On success it hands the caller that
 * gif, serialized with the manager's Gson, instead of the server body. Every path does nothing
 * when the callback is null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.QdGif;

class GifSingleCallback implements ResultCallback {
  final GifManager outer;
  final ResultCallback callback;
  final QdGif gif;

  GifSingleCallback(GifManager outer, ResultCallback callback, QdGif gif) {
    this.outer = outer;
    this.callback = callback;
    this.gif = gif;
  }

  public void onResp(Object o) {
    if(this.callback != null) {
      this.callback.onResp(this.outer.gson.toJson(this.gif));
    }

  }

  public void onError(Object o) {
    if(this.callback != null) {
      this.callback.onError(o);
    }

  }

  public void onCancel() {
    if(this.callback != null) {
      this.callback.onCancel();
    }

  }
}
