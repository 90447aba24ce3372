/*
 * Opens a link tapped in a text message in the in-app web view, passing the url as an extra. The
 * tap is skipped while that holder's menu dialog is showing.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;

import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.adapter.ClickableLinkMethod;

class UrlClickListener implements ClickableLinkMethod.OnUrlClickListener {
    final TextMsgHolder holder;
    
    UrlClickListener(TextMsgHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClickURL(String url) {
        if (holder.menuDialog == null || !holder.menuDialog.isShowing()) {
            Intent intent = new Intent(holder.context, QDWebViewActivity.class);
            intent.putExtra("url", url);
            holder.context.startActivity(intent);
        }
    }
}
