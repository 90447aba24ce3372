/*
 * Rebuilds cachedUsers from blackList for a search keyword, then sends message 0 to the activity's
 * handler so the list is redrawn.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class BlackListFilterTask implements Runnable {

    final SettingBlackListActivity activity;

    final String keyword;

    BlackListFilterTask(SettingBlackListActivity act, String key) {
        activity = act;
        keyword = key;
    }

    @Override
    public void run() {
        activity.cachedUsers.clear();
        // A null or empty keyword keeps everyone; otherwise the test is a case-sensitive substring
        // match, so "oo" keeps "moon" but "Oo" does not.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.blackList.size(); i++) {
                if (activity.blackList.get(i).nickname.contains(keyword)) {
                    activity.cachedUsers.add(activity.blackList.get(i));
                }
            }
        } else {
            activity.cachedUsers.addAll(activity.blackList);
        }
        activity.handler.sendEmptyMessage(0);
    }

}
