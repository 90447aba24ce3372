package com.lorvelix.ui.fragment.profile;

import android.annotation.SuppressLint;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.AccountInfo;

class TagRefreshTask implements Runnable {
    final TagDeleteCallback callback;

    TagRefreshTask(TagDeleteCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    public void run() {
        String lables = UserInfo.queryUserInfoByJid(AccountInfo
                .getInstance().jid).lables;
        // Replaces the fragment's labels with the list createLabelViews returns, so the list matches the
        // tags just drawn.
        this.callback.owner.parent.fragment.labels = this.callback.owner.parent.fragment
                .createLabelViews(lables, this.callback.owner.parent.fragment
                        .getActivity().getLayoutInflater(),
                        this.callback.owner.parent.fragment.tagView);
    }
}
