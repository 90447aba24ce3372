/*
 * Lets the flipping web view open or close the top menu by calling the activity's toggleTopMenu
 * with true or false.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.FlippingWebView;

class QDWebViewMenuAction implements FlippingWebView.TopMenuLayoutAction{

  final QDWebViewActivity host;

  QDWebViewMenuAction(QDWebViewActivity activity){
    this.host = activity;
  }

  @Override
  public void open() {
    host.toggleTopMenu(true);
  }

  @Override
  public void close() {
    host.toggleTopMenu(false);
  }
}
