/*
 * Watches a RecyclerView's scrolling and fires the RefreshCallback hooks once when the list comes
 * to rest with its last item on screen. onScrolled records the last visible adapter position for
 * the current layout manager. onScrollStateChanged compares that position with the item count when
 * scrolling goes idle. The loading flag blocks repeat triggers until the owner clears it.
 */
package com.lorvelix.ui.refresh;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 上拉加载更多抽象类
 * Abstract implementation of RecyclerView's onScrollListener which
 * enables the load more when user reaches to the last position
 * of the list.
 */
public abstract class LoadMoreScrollListener<T> extends RecyclerView.OnScrollListener implements RefreshCallback<T> {

    /**
     * One slot per staggered-grid span, allocated on first use and then reused on every scroll.
     */
    private int[] lastPositions;
    private int lastVisiblePosition;
    private boolean loading = false;
    protected LayoutType layoutType;

    /**
     * 是否正在加载
     */
    private boolean isLoading() {
        return loading;
    }

    /**
     * Updated on every state change; the bottom check below only acts when this is idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Clears or sets the guard; after a load finishes, call this with false or no further load
     * will trigger.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 用来获取最后一个显示出来的item的position
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout type is detected once, on the first scroll, and cached; any manager outside
        // the three supported kinds throws here.
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager)
                layoutType = LayoutType.LINEAR_LAYOUT;
            else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID_LAYOUT;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED_GRID_LAYOUT;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutType) {
            case LINEAR_LAYOUT:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastVisiblePosition = ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID_LAYOUT:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null)
                    lastPositions = new int[staggeredGridLayoutManager
                            .getSpanCount()];

                staggeredGridLayoutManager
                        .findLastVisibleItemPositions(lastPositions);
                // Staggered spans end at different positions, so the largest is kept; for example,
                // spans ending at 17, 19 and 18 give 19.
                lastVisiblePosition = findMaxPosition(lastPositions);
                break;
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 保存当前的滚动状态
        scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int totalItemCount = layoutManager.getItemCount();
        final int visibleItemCount = layoutManager.getChildCount();

        /**
         * 停止滚动且已到最后一个的时候就触发加载，同时记录状态为加载中
         *
         * lastVisiblePosition >= totalItemCount - 1:
         * totalItemCount从1开始记数,lastVisiblePosition从0开始记数
         *
         * !isLoading():
         * 如果正在加载则不会再次回调
         */
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                lastVisiblePosition >= totalItemCount - 1 && !isLoading()) {

            // 状态设置为加载中
            loading = true;

            // Both hooks run, onRefresh first and then onLoadMore. They run only when the list is
            // non-empty, the scroll state is idle and the last visible index reaches the final
            // one: with 20 items, a last visible index of 19 qualifies because 19 >= 19.
            onRefresh();
            onLoadMore();
        }
    }

    /**
     * 找各列最后一个可见item的position里面最大的值
     */
    private int findMaxPosition(int[] lastPositions) {
        // Starts from the first span, so the array must hold at least one entry; an empty array
        // throws ArrayIndexOutOfBoundsException.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            max = (value > max) ? value : max;
        }
        return max;
    }


    /**
     * Layout manager kinds this listener can compute a last visible position for.
     */
    public enum LayoutType {
        LINEAR_LAYOUT,
        GRID_LAYOUT,
        STAGGERED_GRID_LAYOUT
    }
}
