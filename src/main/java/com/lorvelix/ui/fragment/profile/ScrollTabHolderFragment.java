package com.lorvelix.ui.fragment.profile;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.view.profile.ScrollTabHolder;

/**
 * Base of the profile pages. The host (ProfileActivity) keeps every page as a ScrollTabHolder and
 * calls it when the shared header moves; a page passes its own scrolling up to the host. The
 * callbacks here do nothing, pages override the ones they use.
 */
public abstract class ScrollTabHolderFragment extends QDFragment implements ScrollTabHolder {

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int l, int t, int oldl, int oldt, int pagePosition) {
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollY, int pagePosition) {
    }

    @Override
    public void onBgScoll(boolean isShow, int height, int scrollHeight) {
    }

    @Override
    public void onNavBar(boolean isShow, int height) {
    }

    /**
     * Rebuilds the page's views, so they are filled again from the current data.
     */
    public void refresh() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }
}
