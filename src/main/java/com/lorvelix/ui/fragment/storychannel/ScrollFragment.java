/*
 * Base for fragments whose content is a single scrollable view. onCreateView gets the view from
 * createContentView, attaches a scroll listener that reports to scrollCallback, then calls
 * initContentView. Scroll position is kept in scrollY, and headerHeight is passed along with it.
 * adjustScroll moves the content to a given header offset, and applyHeaderHeight sizes the header
 * view that reserves room at the top.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lorvelix.ui.adapter.HeaderAdapter;

public abstract class ScrollFragment<T extends View> extends ScrollHolderFragment {
    private T contentView;
    /**
     * Accumulated vertical offset of a RecyclerView content view, updated by
     * FragmentScrollListener and overwritten by adjustScroll.
     */
    int scrollY;
    int headerHeight;
    private String sortType;
    View headerView;
    boolean scrollingDown;

    /**
     * For a RecyclerView, the header view comes from its adapter, cast to HeaderAdapter, so this
     * works only after initContentView has set such an adapter. For a ListView, the header created
     * in onCreateView is used.
     */
    public void applyHeaderHeight(int height) {
        if (contentView instanceof RecyclerView) {
            if (((RecyclerView) contentView).getAdapter() != null) {
                headerView = ((HeaderAdapter) ((RecyclerView) contentView).getAdapter()).getHeaderView();
            }
        }
        if (null != headerView) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }

    public String getSortType() {
        return sortType;
    }


    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public T getContentView() {
        return contentView;
    }


    public final void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public abstract T createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initContentView();

    public abstract void onScrollOffset(int y);

    public abstract void loadMore();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);
        // Subclasses must return a view; null stops creation with IllegalStateException.
        if (contentView == null) {
            throw new IllegalStateException("ScrollFragment onCreateView error");
        }
        if (contentView instanceof ListView) {
            // An empty header row reserves space at the top of the list; applyHeaderHeight sets
            // its height later.
            headerView = new View(getContext());
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ListView) contentView).addHeaderView(headerView);
            ((ListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (scrollCallback != null) {
                        View firstVisibleItemView = view.getChildAt(0);
                        // No callback fires when the list has no children, since the top offset is
                        // taken from the first child.
                        if (firstVisibleItemView != null) {
                            int top = firstVisibleItemView.getTop();
                            scrollCallback.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, top);
                        }
                    }
                }

            });
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).setOnScrollListener(new FragmentScrollListener(this));
        }
        // Runs last, once contentView and its listener are in place, so subclasses can use
        // getContentView.
        initContentView();
        return contentView;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (contentView != null) {
            if (contentView instanceof ListView) {
                // With scrollHeight 0 and the header already scrolled out of view, the list is
                // left alone; otherwise item 1, the first row after the header, is placed
                // scrollHeight pixels from the top.
                if (scrollHeight == 0 && ((ListView) contentView).getFirstVisiblePosition() >= 1) {
                    return;
                }
                ((ListView) contentView).setSelectionFromTop(1, scrollHeight);
            } else if (contentView instanceof ScrollView) {
                ((ScrollView) contentView).scrollTo(0, headerHeight - scrollHeight);
            } else if (contentView instanceof RecyclerView) {
                // This is the part of the header already scrolled away. For example, headerHeight
                // 600 and scrollHeight 200 give scrollY 400, and position 0 is placed 400px above
                // the top.
                scrollY = headerHeight - scrollHeight;
                if (((RecyclerView) contentView).getLayoutManager() != null) {
                    if (((RecyclerView) contentView).getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) ((RecyclerView) contentView).getLayoutManager()).scrollToPositionWithOffset(0, -scrollY);
                    } else if (((RecyclerView) contentView).getLayoutManager() instanceof GridLayoutManager) {
                        ((GridLayoutManager) ((RecyclerView) contentView).getLayoutManager()).scrollToPositionWithOffset(0, -scrollY);
                    }
                }
            }
        }
    }
}
