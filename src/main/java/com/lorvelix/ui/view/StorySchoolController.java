/*
 * Builds the school channel screen inside a supplied root view: a title bar, a pull-to-refresh
 * layout and a three-column grid list whose adapter holds the channel data. The constructor runs
 * init, which sets up the title bar, then the refresh layout, then the grid and its adapter. The
 * adapter starts with no channel info; update replaces the data and addMoreData appends to it. The
 * public setters only forward listeners to the back button, the refresh layout, the list's scroll
 * and the adapter. checkSchoolState redraws the list only when the adapter's school-user answer
 * has changed since it was last read.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.data.SchoolChannelInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.SchoolChannelAdapter;
import com.lorvelix.ui.refresh.LoadListener;
import com.lorvelix.ui.refresh.LoadMoreScrollListener;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollChecker;
import com.lorvelix.utils.SystemUtils;

public class StorySchoolController {
    /**
     * Last value read from mAdapter.isSchoolUser(); checkSchoolState compares against it to decide
     * whether a redraw is needed.
     */
    boolean isAddedSchool;
    RecyclerView mRecyclerView;
    private static final int CERTAIN_COLUMN = 3;

    private Context mContext;
    private QDPullToRefreshLayout mRefreshLayout;

    /**
     * Stays null until update is called, so the adapter created in init is built with a null
     * value.
     */
    private SchoolChannelInfo mStortyChannelInfo = null;
    private SchoolChannelAdapter mAdapter;

    /**
     * Starts true and is changed only by setHasMoreData; this class just stores it for the
     * caller's paging logic.
     */
    private boolean mHasMoreData = true;

    private ImageView mLeftBtn;
    private TextView mTitleTv;

    private View rootView;

    /**
     * The view must contain the title bar, refresh layout, head view and recycler ids looked up in
     * init and initTitle, because their results are used without null checks.
     */
    public StorySchoolController(View view) {
        mContext = view.getContext();
        rootView = view;
        init();
    }

    public void setOnItemClickLitener(SchoolChannelAdapter.OnAddClickListener addClickListener) {
        mAdapter.setOnAddClickListener(addClickListener);
    }

    public void setOnRefreshLitener(LoadListener loadListener) {
        mRefreshLayout.setOnRefreshListener(loadListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * setOnScrollListener replaces any scroll listener set before, so only the last loader passed
     * here is active.
     */
    public void setOnLoadMoreListener(LoadMoreScrollListener<SchoolChannelInfo> loadMoreScrollListener) {
        mRecyclerView.setOnScrollListener(loadMoreScrollListener);
    }

    private void init() {
        initTitle();

        mRefreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.school_refresh_view);
        View headerView = rootView.findViewById(R.id.head_view);
        mRefreshLayout.setHeaderView(headerView);
        // The checker reads mRecyclerView when it runs rather than when it is created, so the
        // assignment a few lines below is already visible to it.
        mRefreshLayout.setViewEnableHandler(new QDPullToRefreshLayout.RefreshChecker() {
            @Override
            public boolean checkCanDoRefresh(View v) {
                return ScrollChecker.isAtTop(mRecyclerView);
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_school);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, CERTAIN_COLUMN);
        // Passes 15dp as the top space for the first row and 4.5dp as the side space, both
        // converted to pixels for this context.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SystemUtils.dpToPx(mContext, 15f), SystemUtils.dpToPx(mContext, 4.5f)));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mAdapter = new SchoolChannelAdapter(mContext, mStortyChannelInfo);
        // Records the starting school-user state so that checkSchoolState can detect a later
        // change.
        isAddedSchool = mAdapter.isSchoolUser();
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initTitle() {
        View titleView = rootView.findViewById(R.id.title_bar);
        titleView.setBackgroundColor(mContext.getResources().getColor(R.color.global_bar_color));

        mLeftBtn = (ImageView) rootView.findViewById(R.id.actionbar_back);
        mLeftBtn.setImageResource(R.drawable.navi_homebtn_selector);
        mLeftBtn.setPadding(0, 0, 0, 0);
        mLeftBtn.setVisibility(View.VISIBLE);

        mTitleTv = (TextView) rootView.findViewById(R.id.actionbar_title);
        mTitleTv.setTextColor(mContext.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        mTitleTv.setText("校园Bigbang");

    }

    /**
     * Ends the pull-to-refresh state; callers invoke it once their refresh load finishes.
     */
    public void updateRefreshComplete() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Replaces the adapter's data, whereas addMoreData appends a further page to it.
     */
    public void update(SchoolChannelInfo schoolChannelInfo) {
        this.mStortyChannelInfo = schoolChannelInfo;
        mAdapter.setSchoolChannelInfo(schoolChannelInfo);
    }

    public void addMoreData(SchoolChannelInfo schoolChannelInfo) {
        mAdapter.appendChannels(schoolChannelInfo);
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: if the snapshot is false and the adapter now reports true, the snapshot becomes
     * true and the whole list is redrawn; if both are equal, nothing happens.
     */
    public void checkSchoolState() {
        if (mAdapter != null && isAddedSchool != mAdapter.isSchoolUser()) {
            isAddedSchool = mAdapter.isSchoolUser();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty name keeps the current title.
     */
    public void setSchoolName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mTitleTv.setText(name);
        }
    }

    /**
     * Gives every cell space pixels on its left and right, so neighbouring cells end up 2 * space
     * apart; rows below the first get 2 * space on top as well, so vertical and horizontal gaps
     * match, for example 9dp when space is 4.5dp.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int topSpace;

        public SpaceItemDecoration(int topSpace, int space) {
            this.topSpace = topSpace;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Adapter positions 0 to 2 form the first row only because the grid has three columns;
            // this check is written out by hand and is not derived from CERTAIN_COLUMN.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1 || parent.getChildAdapterPosition(view) == 2) {
                outRect.top = topSpace;
            } else {
                outRect.top = space * 2;
            }
            outRect.left = space;
            outRect.right = space;

        }
    }
}
