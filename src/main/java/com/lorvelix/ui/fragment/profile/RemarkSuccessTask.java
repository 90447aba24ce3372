/*
 * Applies a saved remark (alias) to the screen once the update succeeds. It runs on the UI thread
 * and reads the trimmed aliasDraft. An empty draft falls back to "无" in the alias row and to the
 * nickname elsewhere. For example, an aliasDraft of "" shows "无", while the title and contacts tip
 * use userInfo.nickname.
 */
package com.lorvelix.ui.fragment.profile;

import android.text.TextUtils;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;

class RemarkSuccessTask implements Runnable {
    final SaveRemarkCallback callback;

    RemarkSuccessTask(SaveRemarkCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // TextUtils.isEmpty treats both null and "" as empty, so a cleared remark still shows a
        // visible placeholder.
        this.callback.owner.fragment.aliasView
                .setText(TextUtils
                        .isEmpty(this.callback.owner.fragment.aliasDraft) ? "无"
                        : this.callback.owner.fragment.aliasDraft);

        // The cached userInfo takes the raw draft, which may be null or empty, not the "无"
        // placeholder.
        this.callback.owner.fragment.userInfo.alias = this.callback.owner.fragment.aliasDraft;

        ((ProfileActivity) this.callback.owner.fragment.getActivity())
                .setNameText(TextUtils
                        .isEmpty(this.callback.owner.fragment.aliasDraft) ? this.callback.owner.fragment.userInfo.nickname
                        : this.callback.owner.fragment.aliasDraft);

        // The tip is a format string with two arguments: the displayed name, then contractCount.
        String tip = this.callback.owner.fragment.getResources().getString(
                R.string.profile_info_contracts_tip);
        // contractView may be absent from this layout; in that case the tip is skipped, while the
        // title and alert still update.
        if (this.callback.owner.fragment.contractView != null)
            this.callback.owner.fragment.contractView
                    .setText(String
                                    .format(tip,
                                            new Object[]{TextUtils
                                                    .isEmpty(this.callback.owner.fragment.aliasDraft) ? this.callback.owner.fragment.userInfo.nickname
                                                    : this.callback.owner.fragment.aliasDraft,
                                                    Integer.valueOf(this.callback.owner.fragment.contractCount)}));
        ((QDActivity) this.callback.owner.fragment.getActivity())
                .showAlertDialog(R.string.alter_profile_remark_sucess);
    }
}
