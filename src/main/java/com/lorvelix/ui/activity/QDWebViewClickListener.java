/*
 * Handles the web view activity's toolbar buttons: refresh, share, top menu toggle, close and
 * back. Share builds a URL message and passes it to TransitMsgActivity.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.message.UrlMsgJsonConverter;
import com.lorvelix.qdhuoxing.R;

class QDWebViewClickListener implements View.OnClickListener{

  final QDWebViewActivity host;

  QDWebViewClickListener(QDWebViewActivity activity) {
    this.host = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_refresh:
        host.webView.reload();
        break;
      case R.id.btn_share:
        final TransitMsgContent content = new TransitMsgContent();
        // The share payload carries msgtype 4, and urlMsgBody is converted to a JSON string as its
        // content.
        content.msgtype = 4;
        // A non-empty share_url extra wins over the page's current URL. With no extras bundle or
        // an empty extra, webView.getUrl() is used.
        if(host.getIntent().getExtras() != null && !TextUtils.isEmpty(host.getIntent().getStringExtra("share_url"))){
          host.urlMsgBody.setUrl(host.getIntent().getStringExtra("share_url"));
        }else{
          host.urlMsgBody.setUrl(host.webView.getUrl());
        }
        content.content = UrlMsgJsonConverter.toJsonString(null, host.urlMsgBody);
        TransitMsgActivity.start(host, content);
        break;
      case R.id.right_btn:
        // actionBarLocked holds the menu's shown state after each menu animation, so passing its
        // negation toggles the menu: a shown menu is closed and a hidden one opened.
        host.toggleTopMenu(!host.actionBarLocked);
        break;
      case R.id.btn_close:
        host.finish();
        break;
      case R.id.actionbar_back:
        // Back goes through onBackPressed, unlike close, which finishes directly.
        host.onBackPressed();
        break;
    }
  }
}
