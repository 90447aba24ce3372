package com.lorvelix.ui.view.profile;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A profile page under a shared header, and the screen that holds the pages: the pages report
 * their scrolling, the screen moves the header and has every page line up with it.
 */
public interface ScrollTabHolder {

    /** Scrolls the page so the header, scrolled by scrollHeight, sits right above its content. */
    void adjustScroll(int scrollHeight, int headerHeight);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void onScrollViewScroll(ScrollView scrollView, int l, int t, int oldl, int oldt, int pagePosition);

    void onRecyclerViewScroll(RecyclerView recyclerView, int scrollY, int pagePosition);

    /** The header's background is shown or hidden as the header scrolls. */
    void onBgScoll(boolean isShow, int height, int scrollHeight);

    /** A navigation bar of the given height is present or not. */
    void onNavBar(boolean isShow, int height);
}
