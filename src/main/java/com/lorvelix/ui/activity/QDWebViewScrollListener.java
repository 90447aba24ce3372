/*
 * Shows or hides the web view activity's action bar from the vertical scroll value passed in.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.FlippingWebView;

class QDWebViewScrollListener implements FlippingWebView.OnScrollChangedCallback{

  final QDWebViewActivity host;

  QDWebViewScrollListener(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void onScroll(int l, int t) {
    // |t| must exceed 20. For example, t = -30 with the header hidden shows it, and t = 25 with it
    // shown hides it, while t = 15 does nothing.
    if ((t < 0) && (Math.abs(t) > 20) && !host.headerShown) {
      host.animateActionBar(true);
    } else if ((t > 0) && (Math.abs(t) > 20) && host.headerShown) {
      host.animateActionBar(false);
    }
  }
}
