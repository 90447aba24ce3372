/*
 * Shows a ranking list whose items open a user's photo page, and reports to the enclosing
 * ScrollerLayout whether the list sits at its top or bottom so that layout can take over pull
 * gestures. init inflates the layout, fills the @AndroidView fields, and wraps PhotoRankAdapter in
 * HeaderAndFooterAdapter; setData and addData pass rows to the inner adapter.
 */
package com.lorvelix.components.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.photo.controller.activity.PhotoPageActivity;
import com.lorvelix.components.photo.controller.adapter.PhotoRankAdapter;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

import java.util.List;

public class RankListView extends FrameLayout {

    @AndroidView(R.id.photo_rank_list)
    protected ListView mFeedList;

    protected PhotoRankAdapter mAdapter;

    protected HeaderAndFooterAdapter mOuterAdapter;

    @AndroidView(R.id.ll_scroll)
    protected ScrollerLayout mScrollerLayout;


    public RankListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RankListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_rank_list, this);
        // Fills the @AndroidView fields from the just-inflated layout, so it must follow inflate
        // and precede any use of mFeedList or mScrollerLayout.
        AndroidAutowire.autowireView(this, getClass(), getContext());
        mAdapter = new PhotoRankAdapter(getContext());
        mOuterAdapter = new HeaderAndFooterAdapter(mAdapter);
        mFeedList.setAdapter(mOuterAdapter);
        mFeedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current user's own entry finishes the hosting Activity instead of
                // opening a new page; otherwise PhotoPageActivity opens with that user's info in
                // "extra.photo.userinfo".
                if (mAdapter.getItem(position).userinfo.jid.equals(CurrentUser.getUser().jid)
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    getContext().startActivity(new Intent(getContext(), PhotoPageActivity.class).putExtra("extra.photo.userinfo", mAdapter.getItem(position).userinfo));
                }
            }
        });

        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            // True only when the last adapter row is visible and its bottom is inside the list;
            // with no children getChildAt returns null, so it gives false.
            @Override
            public boolean canPullUp() {
                //滑动到最后一条
                return mFeedList.getLastVisiblePosition() == mAdapter.getCount() - 1
                        && (mFeedList.getChildAt(mFeedList.getChildCount() - 1) != null)
                        && (mFeedList.getChildAt(mFeedList.getChildCount() - 1).getBottom() <= mFeedList.getHeight());
            }

            // True only when the first row is visible with its top at or below the list top.
            @Override
            public boolean canPullDown() {
                return mFeedList.getFirstVisiblePosition() == 0 && mFeedList.getChildAt(0) != null
                        && mFeedList.getChildAt(0).getTop() >= 0;
            }
        });
    }

    /**
     * setData replaces the rows and addData appends them, both on the inner adapter.
     */
    public void setData(List<RankList.RankInfo> rankInfos) {
        mAdapter.setData(rankInfos);
    }

    public void addData(List<RankList.RankInfo> rankInfos) {
        mAdapter.addData(rankInfos);
    }
}
