/*
 * Keeps the web view activity's progress bar, title and share data in step with the page. Progress
 * updates the bar and hides it at 100, and a received title goes both to the title view and to the
 * URL message used for sharing. Console messages are logged with their level, line and source.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvelix.utils.LogUtil;

class QDWebViewChromeClient extends WebChromeClient{

  final QDWebViewActivity host;

  QDWebViewChromeClient(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    LogUtil.verbose(host.TAG, "onProgressChanged " + newProgress);
    // The bar is only written when its value differs from the new progress.
    if (host.progressBar.getProgress() != newProgress) {
      host.progressBar.setProgress(newProgress);
    }

    // The bar is only hidden here. QDWebViewClient.onPageStarted shows it again and resets it to 0
    // for the next page.
    if (newProgress >= 100) {
      host.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    LogUtil.verbose(host.TAG, "onConsoleMessage[" + consoleMessage.messageLevel() + "]: " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
    return super.onConsoleMessage(consoleMessage);
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    host.urlMsgBody.setTitle(title);
    host.titleView.setText(title);
  }

  @Override
  public void onReceivedIcon(WebView view, Bitmap icon) {
  }
}
