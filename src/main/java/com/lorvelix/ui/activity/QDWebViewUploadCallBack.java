/*
 * Handles a file upload reply for the web view. It hides the progress dialog and passes the
 * uploaded URL to the page's set_file_value JavaScript function, or shows a retry toast on
 * failure. Both selection ids are then reset.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

import org.json.JSONObject;

import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.common.network.UICallBack;

class QDWebViewUploadCallBack extends UICallBack{

  final QDWebViewActivity host;

  QDWebViewUploadCallBack(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void onUICallBack(Object obj) {
    onUploadResult((UploadFileMd5Result) obj);
  }

  public void onUploadResult(UploadFileMd5Result result) {
    host.dismissProgressDialog();
    if (result != null) {
      // JSONObject.quote turns the URL into a quoted, escaped string literal, so quotes or
      // backslashes in it stay inside the JavaScript argument.
      host.webView.loadUrl("javascript:set_file_value(" + JSONObject.quote(result.upload_url) + ")");
    } else {
      Toast.makeText(host, "上传失败,请重试！", Toast.LENGTH_SHORT).show();
    }
    // The ids are cleared after success and failure alike, so the next upload starts with no
    // selection.
    host.userJid = 0;
    host.selectedPicId = 0;
  }
}
