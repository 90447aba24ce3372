/*
 * Takes an icon response, caches it under StoryIconInfo's simple class name, and replaces the
 * fragment's iconLists with result.list.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;

class UGCPasterIconCallBack extends UICallBack {

    final UGCPasterListFragment fragment;

    UGCPasterIconCallBack(UGCPasterListFragment imp) {
        fragment = imp;
    }


    @Override
    public void onUICallBack(Object data) {
        onIconsLoaded((StoryIconInfo) data);
    }

    public void onIconsLoaded(StoryIconInfo result) {
        // A null result keeps the old icons and the old cache entry.
        if (result != null) {
            CacheDAO.getInstance().saveCache(StoryIconInfo.class.getSimpleName(), result);
            fragment.iconLists.clear();
            fragment.iconLists.addAll(result.list);
            // The list is swapped even without an adapter; the redraw and onScreenOff run only
            // when pasterAdapter exists.
            if (fragment.pasterAdapter != null) {
                fragment.pasterAdapter.notifyDataSetChanged();
                fragment.onScreenOff();
            }
        }
    }
}
