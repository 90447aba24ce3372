package com.lorvelix.ui.view.parallaxheader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lorvelix.ui.fragment.storychannel.ScrollCallback;
import com.lorvelix.ui.fragment.storychannel.ScrollFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of scrolling lists under a shared header. The layout's first child is the header and its
 * second the strip that sticks (the tabs); the pager fills the view behind them. As the current
 * page scrolls, header and strip move up with it until only the strip is left at the top; a page
 * that comes into view is scrolled to match. The pull-to-refresh view pulls only while the header
 * is fully shown.
 */
public class StickHeaderViewPager extends FrameLayout implements ScrollCallback {

    private ViewPager viewPager;
    private View headerView;
    private View stickView;
    private View pullView;
    private final List<ScrollFragment> fragments = new ArrayList<>();
    private float translation;

    public StickHeaderViewPager(Context context) {
        super(context);
    }

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        stickView = getChildCount() > 1 ? getChildAt(1) : null;
        viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < fragments.size()) {
                    fragments.get(position).adjustScroll((int) (getTotalHeaderHeight() + translation), getTotalHeaderHeight());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPullView(View pullView) {
        this.pullView = pullView;
    }

    /** How far up the header moves at most: its own height, leaving the strip. */
    public int getMinHeaderTranslation() {
        return headerView == null ? 0 : -headerView.getMeasuredHeight();
    }

    int getTotalHeaderHeight() {
        int height = headerView == null ? 0 : headerView.getMeasuredHeight();
        return stickView == null ? height : height + stickView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (stickView != null && headerView != null) {
            int stickTop = headerView.getBottom();
            stickView.layout(stickView.getLeft(), stickTop, stickView.getRight(), stickTop + stickView.getMeasuredHeight());
        }
        if (changed) {
            applyHeaderHeights();
        }
    }

    private void applyHeaderHeights() {
        for (ScrollFragment fragment : fragments) {
            fragment.setHeaderHeight(getTotalHeaderHeight());
            fragment.applyHeaderHeight(getTotalHeaderHeight());
        }
    }

    /** The header's content changed: the pages take its new height once it is laid out. */
    public void initStickHeaderViewHight() {
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                applyHeaderHeights();
            }
        });
    }

    private void translateHeader(float y) {
        translation = Math.max(getMinHeaderTranslation(), Math.min(0, y));
        if (headerView != null) {
            headerView.setTranslationY(translation);
        }
        if (stickView != null) {
            stickView.setTranslationY(translation);
        }
        if (pullView instanceof QDPullToRefreshLayout) {
            ((QDPullToRefreshLayout) pullView).setDisallowIntercept(translation != 0);
        }
    }

    private boolean isCurrent(View content) {
        int current = viewPager.getCurrentItem();
        return current < fragments.size() && fragments.get(current).getContentView() == content;
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int top) {
        if (isCurrent(view)) {
            translateHeader(firstVisibleItem == 0 ? top : getMinHeaderTranslation());
        }
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int scrollY, int headerHeight) {
        if (isCurrent(view)) {
            translateHeader(-scrollY);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        translateHeader(scrollHeight - headerHeight);
    }

    void setFragments(FragmentManager manager, final List<ScrollFragment> list) {
        fragments.clear();
        fragments.addAll(list);
        for (ScrollFragment fragment : fragments) {
            fragment.setScrollCallback(this);
            fragment.setHeaderHeight(getTotalHeaderHeight());
        }
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getSortType();
            }
        });
    }

    /** Fills a StickHeaderViewPager with its pages. */
    public static class StickHeaderViewPagerBuilder {
        private final StickHeaderViewPager pager;
        private FragmentManager manager;
        private final List<ScrollFragment> list = new ArrayList<>();

        private StickHeaderViewPagerBuilder(StickHeaderViewPager pager) {
            this.pager = pager;
        }

        public static StickHeaderViewPagerBuilder stickTo(StickHeaderViewPager pager) {
            return new StickHeaderViewPagerBuilder(pager);
        }

        public StickHeaderViewPagerBuilder setFragmentManager(FragmentManager manager) {
            this.manager = manager;
            return this;
        }

        public StickHeaderViewPagerBuilder addScrollFragments(ScrollFragment... fragments) {
            for (ScrollFragment fragment : fragments) {
                list.add(fragment);
            }
            return this;
        }

        public void notifyData() {
            pager.setFragments(manager, list);
        }
    }
}
