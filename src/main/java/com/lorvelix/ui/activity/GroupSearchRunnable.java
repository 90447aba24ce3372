/*
 * Rebuilds filteredGroups from groups for a search keyword, then asks the activity to show the
 * result.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class GroupSearchRunnable implements Runnable {
    final MyGroupListActivity activity;
    final String keyword;

    GroupSearchRunnable(MyGroupListActivity myGroupListActivity, String keyword) {
        this.activity = myGroupListActivity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        this.activity.filteredGroups.clear();
        // A null or empty keyword copies every group. Otherwise a group matches when uname
        // contains the keyword as a case-sensitive substring; for example, "ab" matches "lab" but
        // not "AB".
        if (!TextUtils.isEmpty(this.keyword)) {
            for (int i = 0; i < this.activity.groups.size(); i++) {
                if (this.activity.groups.get(i).uname.contains(this.keyword)) {
                    this.activity.filteredGroups.add(this.activity.groups.get(i));
                }
            }
        } else {
            this.activity.filteredGroups.addAll(this.activity.groups);
        }
        // Message 0 is the code that MyGroupListHandler answers by handing filteredGroups to the
        // adapter.
        this.activity.dataObserver.sendEmptyMessage(0);
    }
}
