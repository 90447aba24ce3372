package com.lorvelix.ui.fragment.profile;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.AccountInfo;

class LabelRefreshTask implements Runnable {
    final AboutMeLabelListener listener;

    LabelRefreshTask(AboutMeLabelListener listener) {
        this.listener = listener;
    }

    /**
     * Rereads the label string for the signed-in jid from UserInfo and draws it into
     * tagView. The list that createLabelViews returns is not kept.
     */
    public void run() {
        String lables = UserInfo.queryUserInfoByJid(AccountInfo
                .getInstance().jid).lables;
        this.listener.fragment
                .createLabelViews(lables, this.listener.fragment
                        .getActivity().getLayoutInflater(),
                        this.listener.fragment.tagView);
    }
}
