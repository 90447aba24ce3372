/*
 * Opens the link of a bound link message in the in-app web view screen, passing body.getUrl() as
 * the "url" extra and starting it from the holder's context.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.ui.activity.QDWebViewActivity;

class UrlMsgClickListener implements View.OnClickListener{

    final UrlMsgViewHolder owner;
    final UrlMsgBody body;

    UrlMsgClickListener(UrlMsgViewHolder owner,UrlMsgBody body){
        this.owner=owner;
        this.body=body;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, QDWebViewActivity.class);
        intent.putExtra("url", body.getUrl());
        owner.context.startActivity(intent);
    }
}
