/*
 * Tracks page loads in the web view activity and routes links. Each page start shows the progress
 * bar from 0, and each finished page URL is passed to handleUrl. Links that UriRouter can handle
 * are opened through it instead of loading in the view.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.router.UriRouter;

class QDWebViewClient extends WebViewClient{

  final QDWebViewActivity host;

  QDWebViewClient(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    LogUtil.verbose(host.TAG, "onPageFinished url:" + url);
    // super runs first, and then the activity inspects the finished URL.
    super.onPageFinished(view, url);
    host.handleUrl(url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    LogUtil.verbose(host.TAG, "onPageStarted url:" + url);
    super.onPageStarted(view, url, favicon);
    host.progressBar.setVisibility(View.VISIBLE);
    host.progressBar.setProgress(0);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    LogUtil.verbose(host.TAG, "shouldOverrideUrlLoading url:" + url);
    Uri uri = Uri.parse(url);
    // A URL the router accepts is consumed by returning true, so the web view never loads it.
    // Every other URL falls back to the activity's own shouldOverrideUrlLoading.
    if (UriRouter.getInstance().canHandle(uri)) {
      UriRouter.getInstance().handle(uri, view.getContext());
      return true;
    }
    return host.shouldOverrideUrlLoading(view, url);
  }
}
