/*
 * Hosts two BBSListFragment pages in a ViewPager for the local entry's organisation and its first
 * channel, with a two-tab header above them. Page 0 is created with first argument 1 and page 1
 * with 0; tab selection and the sliding indicator follow the pager through its page-change
 * listener. A tab tap disables both tabs until the pager settles, and activity results that reach
 * this fragment are passed on to every page. The header also closes the activity or starts a new
 * subject.
 */
package com.lorvelix.components.bbs.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.activity.CreateSubjectActivity;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

public class OrgFragment extends Fragment {

    private static final String TAG = OrgFragment.class.getSimpleName();
    public static final int CODE_EDIT = 1;
    ViewPager mFragmentContioner;//ui

    TextView mTabNew;//顶部tab的new
    TextView mTabHot;
    ImageView mIvTabNew;
    ImageView mIvTabHot;
    /**
     * Gap between tabs in pixels, from 48dp; together with the indicator width it gives the
     * indicator's travel for one page.
     */
    int mTabMargin;//tab之间间距

    private FragmentAdapter mAdapter;//适配器
    private FixSpeedScroller mFixScroller;

    /**
     * Read from the local entry in onCreateView and reused by the edit button.
     */
    int chnnaleId = 0;
    int orgId = 0;

    public OrgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bbs_org, null);
        orgId = EntryModel.getInstance().getLocalEntry().orgInfo.id;
        // channels.get(0) requires the local entry to have at least one channel.
        chnnaleId = EntryModel.getInstance().getLocalEntry().channels.get(0).id;

        Log.w("viewholder" , "onCreateView－－OrgFragment" + orgId + "chan" +chnnaleId);
        mFragmentContioner = (ViewPager) v.findViewById(R.id.fragment_container);

        mAdapter = new FragmentAdapter(getChildFragmentManager());
        // The order of adding fixes the page indices: index 0 belongs to tv_tab_one and index 1 to
        // tv_tab_two.
        mAdapter.addFragment(BBSListFragment.newInstance(1,orgId,chnnaleId));
        mAdapter.addFragment(BBSListFragment.newInstance(0,orgId,chnnaleId));
        mFragmentContioner.setAdapter(mAdapter);
        // Starts on page 0 without animation, matching the tab selection and indicator visibility
        // set below.
        mFragmentContioner.setCurrentItem(0, false);

        mTabMargin = SystemUtils.dpToPx(getActivity(), 48.0F);
        mTabNew = (TextView) v.findViewById(R.id.tv_tab_one);
        mTabHot = (TextView) v.findViewById(R.id.tv_tab_two);
        mTabNew.setSelected(true);
        mTabHot.setSelected(false);
        mIvTabNew = (ImageView) v.findViewById(R.id.line_one);
        mIvTabHot = (ImageView) v.findViewById(R.id.line_two);
        v.findViewById(R.id.btn_home).setOnClickListener(clickViewListener);
        v.findViewById(R.id.btn_edit).setOnClickListener(clickViewListener);

        mTabNew.setOnClickListener(clickTopTabListener);
        mTabHot.setOnClickListener(clickTopTabListener);


        mIvTabNew.setVisibility(View.VISIBLE);
        mIvTabHot.setVisibility(View.INVISIBLE);

        mFragmentContioner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTabNew.setSelected(true);
                    mTabHot.setSelected(false);
                } else {
                    mTabNew.setSelected(false);
                    mTabHot.setSelected(true);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first indicator moves: x = (page + offset) × (gap + indicator width).
                // Example: width 100px, gap 144px, halfway to page 1 gives 0.5 × 244 = 122px.
                mIvTabNew.setX((position + positionOffset) * (mTabMargin + mIvTabNew.getWidth()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Re-enables the tabs that a tap disabled, once the scroll has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mTabHot.setEnabled(true);
                    mTabNew.setEnabled(true);
                }
            }
        });
        return v;
    }

    public ViewPager getFragmentContioner() {
        return mFragmentContioner;
    }

    // ui response
    private View.OnClickListener clickTopTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected does nothing; otherwise both tabs are
            // disabled until the pager is idle, so a second tap cannot start another scroll
            // mid-animation.
            if (!v.isSelected()) {
                if (v == mTabNew) {
                    mTabHot.setEnabled(false);
                    mTabNew.setEnabled(false);
                    mFragmentContioner.setCurrentItem(0, true);
                } else {
                    mTabHot.setEnabled(false);
                    mTabNew.setEnabled(false);
                    mFragmentContioner.setCurrentItem(1, true);
                }
            }
        }
    };

    private View.OnClickListener clickViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_home://返回到主页面
                    getActivity().finish();
                    break;
                case R.id.btn_edit://发布话题
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("org_id", orgId);
                    intent.putExtra("channel_id", chnnaleId);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult-requestCode:" + requestCode);
        // Passes the result on to every page in adapter order.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Scroller whose startScroll uses a fixed 500 ms duration after enableDuration(true), and
     * otherwise the given duration or Scroller's default; isUseDuration starts false.
     */
    private class FixSpeedScroller extends Scroller {
        private int mDuration = 500;
        private boolean isUseDuration;

        public FixSpeedScroller(Context context) {
            super(context);

        }

        public FixSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (isUseDuration)
                super.startScroll(startX, startY, dx, dy, mDuration);
            else
                super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            if (isUseDuration)
                super.startScroll(startX, startY, dx, dy, mDuration);
            else
                super.startScroll(startX, startY, dx, dy);
        }

        public void enableDuration(boolean use) {
            isUseDuration = use;
        }
    }
}
