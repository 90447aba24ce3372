/*
 * Rebuilds the buddy list activity's filtered list from its full list for a keyword, then sends
 * message 0 so the activity's handler pushes the result to the adapter.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class BuddyFilterRunnable implements Runnable {
    final MyBuddyListActivity activity;
    final String keyword;

    BuddyFilterRunnable(MyBuddyListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Clearing first means each run replaces the previous filter result instead of adding to
        // it.
        activity.filteredBuddies.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.buddies.size(); i++) {
                // match against the alias when set, otherwise the nickname
                String name = TextUtils.isEmpty(activity.buddies.get(i).alias)
                        ? activity.buddies.get(i).nickname
                        : activity.buddies.get(i).alias;
                // The match is a case-sensitive substring test, so keyword "an" keeps a buddy
                // named "Jane" but not one named "Ann".
                if (name.contains(keyword)) {
                    activity.filteredBuddies.add(activity.buddies.get(i));
                }
            }
        } else {
            // A null or empty keyword copies every buddy, so the unfiltered list is shown.
            activity.filteredBuddies.addAll(activity.buddies);
        }
        activity.observerHandler.sendEmptyMessage(0);
    }
}
