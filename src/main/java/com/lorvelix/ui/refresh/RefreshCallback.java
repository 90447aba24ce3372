/*
 * Declares callbacks for a pull-down refresh and for loading more.
 */
package com.lorvelix.ui.refresh;

public interface RefreshCallback<T> {

    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
