/*
 * Debounced click handler for the voter strip of a text vote row. It reads the holder's subject at
 * click time and opens VoteMemberActivity with that subject as an extra, but only when the
 * subject's voter list is non-empty.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.content.Intent;
import android.view.View;

import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.components.bbs.controller.activity.VoteMemberActivity;

class NormalVoteMemberClickListener extends DebouncedClickListener {
    private final NormalVoteViewHolder holder;

    NormalVoteMemberClickListener(NormalVoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        if (!holder.mSubject.voteDetails.voteUsers.isEmpty()) {
            Intent i = new Intent(holder.mContext, VoteMemberActivity.class);
            i.putExtra("extra.vote.subject", holder.mSubject);
            holder.mContext.startActivity(i);
        }
    }
}
