/*
 * Keeps the tab strip in step with the filter pager. The indicator bar follows the scroll offset,
 * and a newly selected page scrolls its tab into view, redraws the tabs and clears that category's
 * new mark in the cache.
 */
package com.lorvelix.ui.filter;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.network.resource.data.ResourceCategory;

class PageChangeHandler implements ViewPager.OnPageChangeListener {

    final FilterMenu2 owner;

    PageChangeHandler(FilterMenu2 owner) {
        this.owner = owner;
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        Log.i("onPageScrolled", "arg0:" + arg0 + "arg1:" + arg1 + "arg2:" + arg2 + "scrollX" + owner.tabRecyclerView.getScaleX());
        // Position plus fraction, times the bar width: on page 1 scrolled 40%, a 100 px bar sits
        // at x = 140.
        owner.indicatorBar.setX((arg0 + arg1) * owner.indicatorBar.getWidth());

    }

    @Override
    public void onPageSelected(int arg0) {
        // Selecting the page that is already current does nothing.
        if (owner.currentTab != arg0) {
            if (owner.currentTab > arg0) {
            }
            owner.currentTab = arg0;
            owner.tabRecyclerView.smoothScrollToPosition(owner.currentTab);
            owner.tabAdapter.notifyDataSetChanged();
            ResourceCategory category = owner.filterTabs.get(arg0);
            // The cache is written only when a new mark was actually cleared.
            if (category.isNew) {
                category.isNew = false;
                CacheDAO.getInstance().saveCache(owner.cache);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
