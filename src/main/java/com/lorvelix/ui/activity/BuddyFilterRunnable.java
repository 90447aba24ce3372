package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.db.model.UserInfo;

class BuddyFilterRunnable implements Runnable {
    final MyBuddyListActivity activity;
    final String keyword;

    BuddyFilterRunnable(MyBuddyListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.filteredBuddies.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.buddies.size(); i++) {
                // match against the alias when set, otherwise the nickname
                String name = TextUtils.isEmpty(((UserInfo) activity.buddies.get(i)).alias)
                        ? ((UserInfo) activity.buddies.get(i)).nickname
                        : ((UserInfo) activity.buddies.get(i)).alias;
                if (name.contains(keyword)) {
                    activity.filteredBuddies.add(activity.buddies.get(i));
                }
            }
        } else {
            activity.filteredBuddies.addAll(activity.buddies);
        }
        activity.observerHandler.sendEmptyMessage(0);
    }
}
