/*
 * Receives the component app list result, logs it, caches it and hands its entries to the main
 * activity's components panel.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

import java.util.List;

class AppListCallback extends UICallBack {
    final MainActivity activity;

    AppListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        // The result object is cast unchecked, so the caller must deliver an AppListResult or
        // null.
        AppListResult dataResult = (AppListResult) obj;
        onAppListLoaded(dataResult);
    }

    public void onAppListLoaded(AppListResult result) {
        // A null result leaves both the cache and the panel untouched; otherwise the cache is
        // written before the panel is updated.
        if (result != null) {
            LogUtil.verbose(MainActivity.TAG, "getAppList:\n" + new Gson().toJson(result));
            CacheDAO.getInstance().saveCache("components_list_cache", result);
            List<AppListResult.ComAppInfo> comInfoList = result.list;
            activity.componentsPanel.setData(comInfoList);
        }
    }
}
