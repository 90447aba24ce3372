/*
 * Receives the filter list from the network and merges it into the FilterMenu2 panel. On success
 * it marks each category new or not by comparing versions with the tabs held before. It then
 * replaces the panel's tabs and cache, refreshes download flags, deletes unlisted filter folders,
 * saves the result and recounts the badge. Success and failure both end in notifyRefresh, which
 * posts a CacheRefreshTask to the panel's view.
 */
package com.lorvelix.ui.filter;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.resource.data.ResourceCategory;
import com.lorvelix.network.resource.data.ResourceListResult;

import java.util.ArrayList;

class FilterCacheCallback implements NetCallback {

    final FilterMenu2 panel;

    FilterCacheCallback(FilterMenu2 panel){
        this.panel = panel;
    }

    @Override
    public void onFailed(Object error) {
        onCacheFailed((String) error);
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((ResourceListResult) result);
    }

    public void handleResult(ResourceListResult res) {
        if(res !=null && res.categories!=null) {
            res.timestamp = System.currentTimeMillis();
            panel.cache = res;
            if (panel.filterTabs!=null) {
                for (int i = 0; i < res.categories.size(); i++) {
                    ResourceCategory newCate = res.categories.get(i);
                    boolean hasOld=false;
                    for (int j = 0; j < panel.filterTabs.size(); j++) {
                        ResourceCategory oldCate = panel.filterTabs.get(j);
                        // Example: old id 3 at version 2 with isNew false; a new id 3 at version 3
                        // becomes new, at version 2 stays false, and at version 1 keeps whatever
                        // value it arrived with.
                        if (oldCate.categoryId == newCate.categoryId) {
                            hasOld=true;
                            if(newCate.version>oldCate.version){
                                newCate.isNew=true;
                            }else if(newCate.version==oldCate.version){
                                newCate.isNew=oldCate.isNew;
                            }
                            break;
                        }
                    }
                    if(!hasOld){
                        newCate.isNew=true;
                    }
                }
            } else {
                // With no earlier tabs to compare against, only the first category is flagged new.
                if(res.categories.size()>0){
                    res.categories.get(0).isNew=true;
                }
            }

            //update all available categories.

            panel.filterTabs = res.categories;
            ArrayList<String> validFilters = new ArrayList<>();
            // Must follow the filterTabs assignment because markDownloadedFilters walks
            // filterTabs; the keys it collects tell deleteUnusedFiles which folders to keep.
            panel.markDownloadedFilters(validFilters);
            panel.deleteUnusedFiles(validFilters);

            CacheDAO.getInstance().saveCache(res);
            panel.updateBadge();
        }
        notifyRefresh();
    }


    public void onCacheFailed(String error) {
        notifyRefresh();
    }

    private void notifyRefresh(){
        if (panel.view!=null) {
            // Does nothing if the panel's view has not been created yet.
            panel.view.post(new CacheRefreshTask(this));
        }
    }
}
