/*
 * Debounced click handler for the voter strip of a picture vote row; each click opens
 * VoteMemberActivity with the holder's current subject, with no check on the voter list.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.content.Intent;
import android.view.View;

import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.components.bbs.controller.activity.VoteMemberActivity;

class PicVoteMemberClickListener extends DebouncedClickListener {
    private final PicVoteViewHolder holder;

    PicVoteMemberClickListener(PicVoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        Intent i = new Intent(holder.mContext, VoteMemberActivity.class);
        i.putExtra("extra.vote.subject", holder.mSubject);
        holder.mContext.startActivity(i);
    }
}
