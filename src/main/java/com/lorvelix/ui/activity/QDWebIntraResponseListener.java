/*
 * Shows a non-null response in the intra web view only when it is not JSON. It loads the text as
 * UTF-8 HTML with no base URL, and errors and cancels are ignored.
 */
package com.lorvelix.ui.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.LogUtil;

class QDWebIntraResponseListener implements ResultCallback{
  final QDWebIntraActivity host;

  QDWebIntraResponseListener(QDWebIntraActivity activity) {
    this.host = activity;
  }

  @Override
  public void onResp(Object obj) {
    if(obj != null){
      LogUtil.verbose(QDWebIntraActivity.INTRA_TAG, "obj >>> " + obj.toString());
      String response = obj.toString();
      // Only text that parses as a JSON object is skipped. Anything else, such as a JSON array
      // string like [1], throws here and is loaded as HTML.
      try{
        // only non-JSON responses are rendered as HTML
        new JSONObject(response);
      } catch (JSONException e){
        host.webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
      }
    }
  }

  @Override
  public void onError(Object obj) {

  }

  @Override
  public void onCancel() {

  }
}
