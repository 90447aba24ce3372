/*
 * Runnable that CacheRefreshTask's caller posts to the panel's view after a filter fetch ends; on
 * the UI thread it asks whichever tab and pager adapters exist to rebind.
 */
package com.lorvelix.ui.filter;

class CacheRefreshTask implements Runnable {

    final FilterCacheCallback callback;

    CacheRefreshTask(FilterCacheCallback callback){

        this.callback=callback;
    }

    @Override
    public void run() {
        if (callback.panel.tabAdapter != null) {
            callback.panel.tabAdapter.notifyDataSetChanged();
        }
        if (callback.panel.filterPagerAdapter != null) {
            callback.panel.filterPagerAdapter.notifyDataSetChanged();
        }
    }
}
