/*
 * Acts on a search response: a null user gives a toast, otherwise the matching screen is opened
 * once and the keyword is saved to history.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.db.model.UserInfo;

class SearchJidResultTask implements Runnable {

    final SearchJidCallback parent;
    final Object result;


    SearchJidResultTask(SearchJidCallback callback, Object data) {
        parent = callback;
        result = data;
    }

    @Override
    public void run() {
        // Data must be a UserInfo or null; null is treated as no result.
        UserInfo user = (UserInfo) result;
        if (user == null) {
            parent.activity.showToast("没有搜索到结果");
            parent.activity.dismissProgressDialog();
        } else {
            parent.activity.dismissProgressDialog();
            // searchPending is set true after a screen opens, so any further result arriving while
            // it stays true is ignored apart from closing the dialog.
            if (!parent.activity.searchPending) {
                Intent intent;
                // 该账号直接打开单聊界面
                if ("10000001".equals(user.jid)) {
                    intent = new Intent(parent.activity, SingleMsgActivity.class);
                    intent.putExtra("jid", "10000001");
                    intent.putExtra("nick", "伙星-Eva");
                } else {
                    // Other accounts open ProfileActivity with their jid, buddy flag and avatar.
                    intent = new Intent(parent.activity, ProfileActivity.class);
                    intent.putExtra("jid", user.jid);
                    intent.putExtra("profile.is.buddy", user.is_buddy);
                    intent.putExtra("profile.avatar", user.avatar);
                }
                parent.activity.startActivity(intent);
                parent.activity.saveHistory(parent.keyword);
                parent.activity.refreshHistory();
                parent.activity.searchPending = true;
            }
        }
    }

}
