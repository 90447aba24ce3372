/*
 * Holds the component app list in one process-wide instance, backed by a persistent cache entry
 * and refreshed over the network. loadAppList reads the cache only when memory is empty.
 * refreshAppList always rereads the cache, reports it at once, and then requests a fresh list.
 * AppListCallback writes that fresh list back into cachedAppList and the cache.
 */
package com.lorvelix.model;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;

import java.util.List;

public class AppListManager {
    private static AppListManager instance;
    /**
     * Package-visible so AppListCallback can overwrite it when a network result arrives.
     */
    AppListResult cachedAppList;


    /**
     * Double-checked lazy creation: the unlocked first read lets later calls skip the lock.
     */
    public static AppListManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (AppListManager.class) {
            if (instance == null)
                instance = new AppListManager();
            return instance;
        }
    }

    private AppListManager() {

    }

    //直接获取内存缓存
    public AppListResult getAppList2() {
        return cachedAppList;
    }

    //检查缓存
    public AppListResult loadAppList() {
        if (cachedAppList == null)
            cachedAppList = CacheDAO.getInstance().getCache("components_list_cache", AppListResult.class);
        return cachedAppList;
    }

    //从网络重新获取列表
    public void refreshAppList(final UICallBack<AppListResult> callback) {
        // The callback can fire twice: first with the cached list, which may be null, then with a
        // non-null network result.
        cachedAppList = CacheDAO.getInstance().getCache("components_list_cache", AppListResult.class);
        if (callback != null)
            callback.onUICallBack(cachedAppList);
        CommonRequestData requestData = new CommonRequestData();
        requestData.getAppList(new AppListCallback(this, callback));
    }

    /**
     * A refresh callback that is told only the app list, and only when there is one.
     */
    public static abstract class AppListCallBack extends UICallBack<AppListResult> {

        /**
         * Null results, such as an empty cache on the first call from refreshAppList, are dropped,
         * so subclasses only ever receive a real list.
         */
        @Override
        public void onUICallBack(AppListResult result) {
            if (result != null) {
                onLoadAppListSuccess(result.list);
            }
        }

        public abstract void onLoadAppListSuccess(List<AppListResult.ComAppInfo> apps);
    }
}
