/*
 * Click handler for the avatar on a group invitation that lists one member. It opens the profile
 * screen for the first entry of the stored members array and passes that entry's jid and avatar as
 * extras.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.ProfileActivity;

import org.json.JSONArray;

class AvatarClickListener implements View.OnClickListener {
    final GroupSystemMsgHolder holder;
    final JSONArray jsonArray;
    
    AvatarClickListener(GroupSystemMsgHolder holder, JSONArray jsonArray) {
        this.holder =  holder;
        this.jsonArray = jsonArray;
    }
    @Override
    public void onClick(View v) {
        String jid = jsonArray.optJSONObject(0).optString("jid");
        if(jid != null){
            Intent intent = new Intent(holder.context, ProfileActivity.class);
            intent.putExtra("jid", jid);
            // The avatar comes straight from the member entry. The other profile listeners resolve
            // it against the group roster instead.
            intent.putExtra("profile.avatar", jsonArray.optJSONObject(0).optString("avatar"));
            holder.context.startActivity(intent);
        }
    }
}
