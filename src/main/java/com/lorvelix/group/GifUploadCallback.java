/*
 * Runs once the file upload succeeds. It builds a copy of the gif that points at the uploaded file
 * and registers it with the server through addGif, handing over to GifIdCallback. Upload errors
 * and cancels go straight to the caller.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.Md5Utils;

class GifUploadCallback implements ResultCallback {
  final GifManager outer;
  final QdGif gif;
  final String jid;
  final String filePath;
  final ResultCallback callback;

  GifUploadCallback(GifManager outer, QdGif gif, String jid, String filePath, ResultCallback callback) {
    this.outer = outer;
    this.gif = gif;
    this.jid = jid;
    this.filePath = filePath;
    this.callback = callback;
  }

  public void onResp(Object o) {
    QdGif uploaded = new QdGif(this.gif);
    // The upload name generated in uploadGif becomes the copy's url, and the client id is the
    // current time in milliseconds.
    uploaded.setUrl(this.jid);
    uploaded.setClient_id(System.currentTimeMillis());
    // Type 4 is kept; every other type is stored as type 1 once uploaded.
    if (this.gif.getType() == 4) {
      uploaded.setType(4);
    } else {
      uploaded.setType(1);
    }

    // The md5 is computed from the local file that was uploaded.
    uploaded.setMd5(Md5Utils.getFileMd5(this.filePath));
    this.outer.addGif(uploaded, new GifIdCallback(this, uploaded));
  }

  public void onError(Object o) {
    this.callback.onError(o);
  }

  public void onCancel() {
    this.callback.onCancel();
  }
}
