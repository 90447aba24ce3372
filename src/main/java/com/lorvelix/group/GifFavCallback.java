/*
 * Final step of the upload chain. On success it replies to the original caller with the gif, now
 * carrying its server id and serialized by the manager's Gson; the server body is dropped.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;

class GifFavCallback implements ResultCallback {
  final GifIdCallback parent;

  GifFavCallback(GifIdCallback parent) {
    this.parent = parent;
  }

  public void onResp(Object o) {
    this.parent.parent.callback.onResp(this.parent.parent.outer.gson.toJson(this.parent.gif));
  }

  public void onError(Object o) {
    this.parent.parent.callback.onError(o);
  }

  public void onCancel() {
    this.parent.parent.callback.onCancel();
  }
}
