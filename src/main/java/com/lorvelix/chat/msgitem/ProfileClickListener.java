/*
 * Group avatar listener set by bindAvatar. At click time it reads the jid from tag_0 and the
 * avatar from tag_1, then opens ProfileActivity with them as the jid and profile.avatar extras. A
 * null jid tag, which bindAvatar sets for gstat 1 members, makes the click do nothing.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;

class ProfileClickListener implements View.OnClickListener {
    final BaseMsgViewHolder holder;

    ProfileClickListener(BaseMsgViewHolder baseMsgViewHolder) {
        holder = baseMsgViewHolder;
    }

    @Override
    public void onClick(View view) {
        String jid = (String) view.getTag(R.id.tag_0);
        String avatar = (String) view.getTag(R.id.tag_1);
        if (jid != null) {
            Intent intent = new Intent();
            intent.setClass(holder.context, ProfileActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("profile.avatar", avatar);
            holder.context.startActivity(intent);
        }
    }
}
