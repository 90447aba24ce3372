/*
 * Relays a network app-list result to AppListManager. A non-null result replaces the manager's
 * in-memory list and is saved to the cache under the key that loadAppList reads. It is then passed
 * to the wrapped callback, if one was given.
 */
package com.lorvelix.model;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;

class AppListCallback extends UICallBack {
    final AppListManager manager;
    final UICallBack callback;

    AppListCallback(AppListManager manager, UICallBack callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * This untyped entry point casts to AppListResult, so a result of any other type throws
     * ClassCastException.
     */
    @Override
    public void onUICallBack(Object obj) {
        onUICallBack((AppListResult) obj);
    }

    public void onUICallBack(AppListResult obj) {
        // A null result changes nothing and is not forwarded, so the wrapped callback hears
        // nothing from a failed request.
        if (obj != null) {
            manager.cachedAppList = obj;
            CacheDAO.getInstance().saveCache("components_list_cache", manager.cachedAppList);
            if (callback != null)
                callback.onUICallBack(obj);
        }
    }
}
