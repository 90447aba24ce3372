/*
 * Shows two praise rankings, monthly and all-time, as the pages of a ViewPager with a tab button
 * for each. Views are autowired from the layout, and the title adds the caller's own like count
 * when one was passed. Both rankings are requested once after creation, each filling its own
 * RankListView page. Tab clicks move the pager, and page changes swap the indicator background and
 * tab text colors, so the tab state follows the pager.
 */
package com.lorvelix.components.photo.controller.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.photo.model.net.data.UserProfile;
import com.lorvelix.components.photo.view.RankListView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;

import java.util.ArrayList;
import java.util.List;

public class PriseRankActivity extends QDActivity implements View.OnClickListener{

    /**
     * Key for an optional Serializable week rank info whose goodnum is appended to the title.
     */
    public static final String EXTRA_SELF_RANK_INFO = "extra.photo.week.rank.info";
    private UserProfile.WeekRankinfo mSelfWeekRankInfo;

    @AndroidView(R.id.actionbar_back)
    private ImageView leftBtn;
    @AndroidView(R.id.actionbar_title)
    private TextView titleTv;
    @AndroidView(R.id.right_btn)
    private ImageView rightBtn;

    @AndroidView(R.id.btn_month_rank)
    TextView mBtnMonth;
    @AndroidView(R.id.btn_total_rank)
    TextView mBtnTotal;
    @AndroidView(R.id.layout_indicator)
    View mIndicatorLayout;
    @AndroidView(R.id.tabpager)
    private ViewPager mViewPager;

    RankListView mMonthRankLayout;
    RankListView mTotalRankLayout;

    private List<View> mRankLayoutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_prise_rank);
        // Must follow setContentView, because autowiring resolves the annotated fields by id in
        // the inflated layout; initTitle and initView then use those fields.
        AndroidAutowire.autowire(this, getClass());
        if (getIntent().getExtras() != null) {
            mSelfWeekRankInfo = (UserProfile.WeekRankinfo) getIntent().getExtras().getSerializable(EXTRA_SELF_RANK_INFO);
        }

        initTitle();
        initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Data is requested only after onCreate has built the pages, since the callbacks write
        // into mMonthRankLayout and mTotalRankLayout.
        loadData();
    }

    private void loadData() {
        // The two requests are independent and may finish in either order; a null result leaves
        // its page unfilled.
        new RequestData().getRank(RequestData.RankType.MONTH, new UICallBack<RankList>() {
            @Override
            public void onUICallBack(RankList rankList) {
                if (rankList != null) {
                    mMonthRankLayout.setData(rankList.list);
                }
            }
        });

        new RequestData().getRank(RequestData.RankType.TOTAL, new UICallBack<RankList>() {
            @Override
            public void onUICallBack(RankList rankList) {
                if (rankList != null) {
                    mTotalRankLayout.setData(rankList.list);
                }
            }
        });
    }

    private void initTitle() {
        View v = findViewById(R.id.title_bar);
        v.setBackgroundResource(com.lorvelix.qdhuoxing.R.color.white);

        // With a goodnum of 12 the title reads the label followed by 12; without extras only the
        // label is shown.
        String title = "获得赞数";
        if (mSelfWeekRankInfo != null) {
            title += mSelfWeekRankInfo.goodnum;
        }
        titleTv.setText(title);
        leftBtn.setImageResource(R.drawable.navi_back_dark_selector);
        leftBtn.setOnClickListener(this);
    }

    private void initView() {
        mBtnMonth.setOnClickListener(this);
        mBtnTotal.setOnClickListener(this);

        // List order fixes the page indices: month is page 0 and total is page 1, matching onClick
        // and onPageSelected.
        mRankLayoutList = new ArrayList<>();
        mMonthRankLayout = new RankListView(this);
        mTotalRankLayout = new RankListView(this);
        mRankLayoutList.add(mMonthRankLayout);
        mRankLayoutList.add(mTotalRankLayout);

        mViewPager.setAdapter(new RankPageAdapter(mRankLayoutList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the month tab with the left indicator; any other page
                // highlights the total tab with the right one.
                if (position == 0) {
                    mIndicatorLayout.setBackgroundResource(com.lorvelix.components.photo.R.drawable.bg_rank_indicator_left);
                    mBtnMonth.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
                    mBtnTotal.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                } else {
                    mIndicatorLayout.setBackgroundResource(com.lorvelix.components.photo.R.drawable.bg_rank_indicator_right);
                    mBtnMonth.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    mBtnTotal.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.btn_month_rank:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_total_rank:
                mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Pages are the prebuilt views themselves: instantiateItem adds the view at a position and
     * returns it as the key, isViewFromObject compares by identity, and destroyItem removes it, so
     * the same two views are reused rather than recreated.
     */
    public static class RankPageAdapter extends PagerAdapter {
        List<View> viewList;

        public RankPageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

}
