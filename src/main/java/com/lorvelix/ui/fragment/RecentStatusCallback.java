/*
 * Applies a StatusResult of per-user statuses to a UGCSelectFragment. Each status is copied into
 * the recent field of every matching sender in both recentSenders and allSenders. The adapter is
 * refreshed once at the end.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.network.http.data.result.StatusResult;

class RecentStatusCallback extends UICallBack<Object> {

    final UGCSelectFragment fragment;

    RecentStatusCallback(UGCSelectFragment fragment) { this.fragment = fragment; }

    @Override
    public void onUICallBack(Object arg) {
        // The untyped result is cast to StatusResult; any other type throws ClassCastException.
        updateRecentStatus((StatusResult) arg);
    }

    public void updateRecentStatus(StatusResult data) {
        if (data != null && data.list != null) {
            for (int i=0;i<data.list.size();++i) {
                StatusResult.User user = data.list.get(i);
                for (int j=0;j<fragment.recentSenders.size();++j) {
                    UGCSender recentsender = fragment.recentSenders.get(j);
                    // Only utype 0 senders are matched, by uid equal to the status jid. Every
                    // match is updated, so a sender in both lists, or appearing twice, changes in
                    // each place. The cost is statuses × (recent + all): for example, 10 statuses
                    // over 5 recent and 20 senders make 250 comparisons.
                    if (recentsender.utype == 0 && recentsender.uid.equals(user.jid)) {
                        recentsender.recent = user.status;
                    }
                }

                for (int j=0;j<fragment.allSenders.size();++j) {
                    UGCSender recentsender = fragment.allSenders.get(j);
                    if (recentsender.utype == 0 && recentsender.uid.equals(user.jid)) {
                        recentsender.recent = user.status;
                    }
                }

            }
            // The refresh is skipped when data or its list is null, but still runs for an empty
            // list.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
