/*
 * Drives the web intra page's loading bar from page progress. It is hidden at 100; below that it
 * is made visible if hidden and set to the current value.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvelix.utils.LogUtil;

class QDWebIntraChromeClient extends WebChromeClient{

  final QDWebIntraActivity host;

  QDWebIntraChromeClient(QDWebIntraActivity activity) {
    this.host = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    LogUtil.verbose(QDWebIntraActivity.INTRA_TAG, "newProgress >>>> " + newProgress);
    if(newProgress == 100) {
      host.loadingProgressBar.setVisibility(View.INVISIBLE);
    } else {
      // A new load after a finished one finds the bar invisible, so it is shown again before the
      // value is set. For example, progress 40 shows the bar at 40.
      if(View.INVISIBLE == host.loadingProgressBar.getVisibility()) {
        host.loadingProgressBar.setVisibility(View.VISIBLE);
      }
      host.loadingProgressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }
}
