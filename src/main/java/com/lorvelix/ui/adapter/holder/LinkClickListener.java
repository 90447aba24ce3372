/*
 * Opens links tapped in a text message in QDWebViewActivity, passing the URL under the "url" extra
 * and starting the activity from the holder's context.
 */
package com.lorvelix.ui.adapter.holder;

import android.content.Intent;

import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.adapter.ClickableLinkMethod;

class LinkClickListener implements ClickableLinkMethod.OnUrlClickListener {

    final TextMessageViewHolder holder;

    LinkClickListener(TextMessageViewHolder holder) {
        this.holder = holder;
    }

    public void onClickURL(String url) {
        Intent intent = new Intent(holder.mContext, QDWebViewActivity.class);
        intent.putExtra("url", url);
        holder.mContext.startActivity(intent);
    }
}
