/*
 * Takes the add-gif response for a freshly uploaded gif, copies the id of the first returned gif
 * onto it and marks it favorite. It then resubmits the gif through addGifs, so it is stored
 * locally before GifFavCallback replies.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;

class GifIdCallback implements ResultCallback {
  final GifUploadCallback parent;
  final QdGif gif;

  GifIdCallback(GifUploadCallback parent, QdGif gif) {
    this.parent = parent;
    this.gif = gif;
  }

  public void onResp(Object o) {
    GetGifsRes res = this.parent.outer.gson.fromJson(o.toString(), GetGifsRes.class);
    // Relies on the response listing at least one gif; only the first entry's id is used.
    this.gif.setId(res.getGifs().get(0).getId());
    this.gif.setFav(1);
    ArrayList<QdGif> gifs = new ArrayList<>();
    gifs.add(this.gif);
    this.parent.outer.addGifs(gifs, new GifFavCallback(this));
  }

  public void onError(Object o) {
    this.parent.callback.onError(o);
  }

  public void onCancel() {
    this.parent.callback.onCancel();
  }
}
