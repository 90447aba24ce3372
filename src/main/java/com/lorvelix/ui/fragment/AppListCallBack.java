/*
 * Receives the app list network result, refreshes the play fragment's grid from AppListManager and
 * then recounts the notification badges.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.model.AppListManager;

class AppListCallBack extends UICallBack {

    final PlayFragment fragment;

    AppListCallBack(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        onAppListLoaded((AppListResult)data);
    }

    /**
     * The passed result is not read: the list comes from AppListManager, and a null list leaves
     * the adapter unchanged while the counts are still updated.
     */
    public void onAppListLoaded(AppListResult result) {
        if (AppListManager.getInstance().loadAppList() != null) {
            fragment.appListAdapter.setData(AppListManager.getInstance().loadAppList().list);
        }
        fragment.updateNotifyCounts();
    }
}
