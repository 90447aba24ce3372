/*
 * Opens the profile of the member who joined through a QR code when their avatar is tapped. The
 * avatar extra is resolved by that jid from the group member array.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.ui.activity.ProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class QrJoinClickListener implements View.OnClickListener {
    final GroupSystemMsgHolder holder;
    final JSONObject json;
    /**
     * Group member list parsed by the holder, kept only for the avatar lookup at click time.
     */
    final JSONArray array;
    
    QrJoinClickListener(GroupSystemMsgHolder holder, JSONObject json, JSONArray array) {
        this.holder = holder;
        this.json = json;
        this.array = array;
    }
    @Override
    public void onClick(View v) {
        String jid = json.optString("jid");
        if(jid != null){
            Intent intent = new Intent(holder.context, ProfileActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("profile.avatar", GroupMessageEngine.resolveAvatar(json.optString("jid"), array));
            holder.context.startActivity(intent);
        }
    }
}
