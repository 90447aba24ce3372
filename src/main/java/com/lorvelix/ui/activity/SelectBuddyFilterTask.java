/*
 * Refills matchedBuddies from allBuddies for a keyword, then sends message 2 so SelectBuddyHandler
 * passes the matches to the buddy adapter.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class SelectBuddyFilterTask implements Runnable {

    final SelectBuddyActivity activity;

    final String keyword;

    SelectBuddyFilterTask(SelectBuddyActivity act, String key) {
        activity = act;
        keyword = key;
    }

    @Override
    public void run() {
        activity.matchedBuddies.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.allBuddies.size(); i++) {
                // The alias wins unless empty: alias "sun" with nickname "moon" does not match
                // "oo", but an empty alias falls back to "moon", which does.
                String name = TextUtils.isEmpty(activity.allBuddies.get(i).alias) ? activity.allBuddies.get(i).nickname : activity.allBuddies.get(i).alias;
                if (name.contains(keyword)) {
                    activity.matchedBuddies.add(activity.allBuddies.get(i));
                }
            }
        } else {
            activity.matchedBuddies.addAll(activity.allBuddies);
        }
        activity.handler.sendEmptyMessage(2);
    }

}
