/*
 * One-to-one avatar listener that reads the jid from tag_0 and calls the holder's openProfile,
 * skipping null and empty jids.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class ProfileTagClickListener implements View.OnClickListener {
    final BaseMsgViewHolder holder;

    ProfileTagClickListener(BaseMsgViewHolder baseMsgViewHolder) {
        holder = baseMsgViewHolder;
    }

    @Override
    public void onClick(View view) {
        String jid = (String) view.getTag(R.id.tag_0);
        if (!"".equals(jid) && jid != null) {
            holder.openProfile(jid);
        }
    }
}
