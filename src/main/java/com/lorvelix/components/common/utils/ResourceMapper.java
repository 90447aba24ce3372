/*
 * Maps icon type constants to a bundled drawable, or to an icon URL taken from the cached
 * component list. getUrl loads that list from CacheDAO once, keeps it in a static field, then
 * scans it for a fixed appid per type.
 */
package com.lorvelix.components.common.utils;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.qdhuoxing.R;

public class ResourceMapper {

    /**
     * Numbering starts at 1 and puts drift before bbs, unlike ComponentUtil's index constants, so
     * values from the two classes are not interchangeable.
     */
    public static final int CHANCE_ICON = 1;
    public static final int DRIFT_ICON = 2;
    public static final int BBS_ICON = 3;
    @Deprecated
    public static final int SLAVE_ICON = 4;

    private static AppListResult mCache;

    /**
     * SLAVE_ICON and any other unmatched type give 0.
     */
    public static int getId(int type) {
        int id = 0;
        switch (type) {
            case CHANCE_ICON:
                id = R.drawable.component_radar_icon;
                break;
            case DRIFT_ICON:
                id = R.drawable.component_drift_icon;
                break;
            case BBS_ICON:
                id = R.drawable.component_bbs_icon;
                break;
        }
        return id;
    }

    public static String getUrl(int type) {
        String url = null;
        // Once a list is loaded it is never reread, so later changes to the stored cache go
        // unseen. A null load is retried on every call. Unmatched types, or appids missing from
        // the list, return null.
        if (mCache == null) {
            mCache = CacheDAO.getInstance().getCache("components_list_cache", AppListResult.class);
        }

        if (mCache == null || mCache.list == null || mCache.list.isEmpty()) {
            return null;
        }

        switch (type) {
            case CHANCE_ICON:
                for (AppListResult.ComAppInfo info : mCache.list) {
                    if (info.appid.equals("20000000")) {
                        url = info.icon;
                        break;
                    }
                }
                break;
            case DRIFT_ICON:
                for (AppListResult.ComAppInfo info : mCache.list) {
                    if (info.appid.equals("20000001")) {
                        url = info.icon;
                        break;
                    }
                }
                break;
            case BBS_ICON:
                for (AppListResult.ComAppInfo info : mCache.list) {
                    if (info.appid.equals("20000002")) {
                        url = info.icon;
                        break;
                    }
                }
                break;
        }
        return url;
    }
}
