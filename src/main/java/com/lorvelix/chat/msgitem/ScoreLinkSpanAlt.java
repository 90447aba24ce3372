/*
 * Image span used in background-change rows; a tap launches SettingProvisionActivity with type 4
 * and a fixed url extra, then animates the switch. The owner's context has to be an Activity for
 * the cast.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.view.clickImagespan.ClickableImageSpan;

class ScoreLinkSpanAlt extends ClickableImageSpan {
    final BgChangeMsgViewHolder owner;

    ScoreLinkSpanAlt(BgChangeMsgViewHolder bgChangeMsgViewHolder, Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        owner = bgChangeMsgViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The extras are the same as in ScoreLinkSpan, so either span leads to the same screen.
        Intent intent = new Intent(owner.context, SettingProvisionActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("url", "http://score.example/getscore.html");
        owner.context.startActivity(intent);
        ((Activity) owner.context).overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }
}
