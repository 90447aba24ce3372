/*
 * Handler that raises notification badges on the play fragment's app grid. A message with what 18
 * adds one to the entry whose appid is "20000000"; what 20 does the same for "20000001", but only
 * when the INotifyMsg in obj has notify type 2. Each increment also raises the fragment's running
 * total and passes it to MainActivity as the unread count.
 */
package com.lorvelix.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.drift.db.entity.INotifyMsg;
import com.lorvelix.ui.activity.MainActivity;

class NotifyHandler extends Handler {

    final PlayFragment fragment;

    NotifyHandler(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 18:
                // The scan stops at the first matching appid, so at most one entry is incremented
                // per message; if none matches, no count changes.
                for (int i = 0; i < fragment.appListAdapter.getCount(); i++) {
                    AppListResult.ComAppInfo info = fragment.appListAdapter.getAppInfo(i);
                    if (info.appid.equals("20000000")) {
                        info.notifyCount++;
                        fragment.appListAdapter.notifyDataSetChanged();
                        // The badge and the total rise together, so a total of 4 becomes 5 and
                        // MainActivity is given 5; the fragment must be hosted by MainActivity.
                        fragment.totalNotifyCount++;
                        ((MainActivity) fragment.getActivity()).setUnreadCount(fragment.totalNotifyCount);
                        break;
                    }
                }
                break;
            case 20:
                // For what 20, obj must hold an INotifyMsg; other notify types change nothing.
                INotifyMsg moment_msg = (INotifyMsg) msg.obj;
                if (moment_msg.getNotifyMsgType() == 2) {
                    for (int i = 0; i < fragment.appListAdapter.getCount(); i++) {
                        AppListResult.ComAppInfo info = fragment.appListAdapter.getAppInfo(i);
                        if (info.appid.equals("20000001")) {
                            info.notifyCount++;
                            fragment.appListAdapter.notifyDataSetChanged();
                            fragment.totalNotifyCount++;
                            ((MainActivity) fragment.getActivity()).setUnreadCount(fragment.totalNotifyCount);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
