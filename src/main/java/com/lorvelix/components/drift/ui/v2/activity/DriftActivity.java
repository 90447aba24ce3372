/*
 * Shows a two-page swipeable screen, with a bottle page and a reply page in a ViewPager, plus
 * back, mine and send buttons. onCreate wires the views, loads today's setting, registers mHandler
 * with DriftMsgEngine and can jump to a tab named in the launching intent; onPostCreate then
 * fetches the config asynchronously. Page changes update the tab selection and mCurTab. Both the
 * handler and checkDisplayNotify read mCurTab to decide whether the new-message indicator shows.
 * The handler stays registered from onCreate until onDestroy.
 */
package com.lorvelix.components.drift.ui.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.network.http.data.response.DriftConfig;
import com.lorvelix.components.drift.ui.activity.MineBottlesActivity;
import com.lorvelix.components.drift.ui.activity.VideoRecordActivity;
import com.lorvelix.components.drift.ui.v2.activity.fragment.BottleFragment;
import com.lorvelix.components.drift.ui.v2.activity.fragment.ReplyFragment;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;

public class DriftActivity extends QDActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These constants double as ViewPager page indices and match the order in which initViews adds
     * the fragments: bottle at 0, reply at 1.
     */
    public static final int TAB_BOTTLE = 0;
    public static final int TAB_REPLY = 1;

    @AndroidView(R.id.iv_tab_home)
    ImageView mTabHome;
    @AndroidView(R.id.iv_tab_reply)
    private ImageView mTabReply;

    @AndroidView(R.id.drift_main_home_btn)
    private View mBtnBack;

    @AndroidView(R.id.drift_main_mine_btn)
    private View mBtnMine;

    @AndroidView(R.id.drift_main_bottle_btn)
    private View mBtnBottle;

    @AndroidView(R.id.drift_main_bottles_pager)
    ViewPager mViewPager;

    @AndroidView(R.id.drift_main_new_msg_iv)
    private View mNewMsgIv;

    private FragmentAdapter mAdapter;

    /**
     * Registered as an observer with DriftMsgEngine in onCreate and unregistered in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.verbose(TAG, "handleMessage - what - "+msg.what);
            // new message notification from the message engine
            if (msg.what == 20) {
                // On the bottle page the flag is raised so the indicator appears. On the reply
                // page the flag is left alone, and checkDisplayNotify hides the indicator there
                // anyway.
                if (mCurTab == TAB_BOTTLE) {
                    DriftEngine.getInstance().setNewMsgFlag(true);
                }
                checkDisplayNotify();
            }
        }
    };

    private View.OnClickListener clickTopTabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap on the tab that is already selected does nothing. Otherwise the pager animates
            // to the page, and onPageSelected then swaps the selected states.
            if (!v.isSelected()) {
                if (v == mTabHome) {
                    mViewPager.setCurrentItem(TAB_BOTTLE, true);
                } else {
                    mViewPager.setCurrentItem(TAB_REPLY, true);
                }
            }
        }
    };

    public static final String EXTRA_JUMP_TAB = "extra.drift.jump.tab";

    /**
     * Set only in onPageSelected. It starts at the bottle page because the pager shows page 0
     * first.
     */
    int mCurTab = TAB_BOTTLE;

    @Override
    public void onResume(){
        LogUtil.debug(TAG, "onResume");
        super.onResume();
        checkDisplayNotify();
    }

    /**
     * Any tab other than TAB_BOTTLE is applied through setPage once onCreate has built the pager.
     */
    public static void start(Context c, int tab) {
        Intent intent = new Intent();
        intent.setClass(c, DriftActivity.class);
        intent.putExtra(DriftActivity.EXTRA_JUMP_TAB, tab);
        c.startActivity(intent);
    }

    /**
     * The indicator is visible only when the bottle page is current and the engine reports a new
     * message; on the reply page it is always hidden.
     */
    final void checkDisplayNotify() {
        if (mCurTab == TAB_BOTTLE) {
            if (DriftEngine.getInstance().hasNewMsg()) {
                mNewMsgIv.setVisibility(View.VISIBLE);
            } else {
                mNewMsgIv.setVisibility(View.GONE);
            }
        } else {
            mNewMsgIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DriftMsgEngine.getInstance().unRegisterObserver(mHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_drift_main_v2);
        AndroidAutowire.autowire(this, this.getClass());

        DriftEngine.getInstance().loadTodaySetting();

        // The status bar tint is made transparent, so initTitleBar pushes the title bar down by
        // the status bar height to keep it clear of the status bar.
        mTintManager.setTintResource(com.lorvelix.qdhuoxing.R.color.transparent);
        initViews();
        initTitleBar();
        // initViews must run before setPage below, because it creates the adapter and attaches the
        // page listener that setPage's page change reports to.
        DriftMsgEngine.getInstance().registerObserver(mHandler);
        if (getIntent().getExtras() != null) {
            // The tab defaults to the bottle page when the extra is absent. The bottle page needs
            // no jump because the pager already shows it.
            final int index = getIntent().getExtras().getInt(EXTRA_JUMP_TAB, TAB_BOTTLE);
            if (index != TAB_BOTTLE) {
                setPage(index);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The config arrives through a callback. A null result is ignored, which leaves the
        // engine's existing settings in place.
        new DriftRequestData().getConfig(new UICallBack<DriftConfig>() {
            @Override
            public void onUICallBack(DriftConfig config) {
                if (config != null) {
                    DriftEngine.getInstance().updateSystemSetting(config);
                }
            }
        });
    }

    public void setPage(int page) {
        mViewPager.setCurrentItem(page, false);
    }

    public void refreshReply() {
        // Reloads the reply page's data only when the adapter's item at index 1 is a
        // ReplyFragment.
        if (mAdapter.getItem(TAB_REPLY) instanceof ReplyFragment) {
            ((ReplyFragment) mAdapter.getItem(TAB_REPLY)).loadData();
        }
    }

    private void initTitleBar(){
        View view = findViewById(R.id.layout_drift_title);
        // The cast requires the title layout's parent to be a RelativeLayout. Only the top margin
        // changes, to the status bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
        view.setLayoutParams(params);
    }

    private void initViews(){
        mTabHome.setSelected(true);
        mTabReply.setSelected(false);


        mTabHome.setOnClickListener(clickTopTabListener);
        mTabReply.setOnClickListener(clickTopTabListener);

        mBtnMine.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnBottle.setOnClickListener(this);

        // The order of addFragment calls fixes the page indices that TAB_BOTTLE and TAB_REPLY
        // refer to.
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.addFragment(new BottleFragment());
        mAdapter.addFragment(new ReplyFragment());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position plus positionOffset gives a continuous value across the swipe. For example,
        // halfway from the bottle page to the reply page it is 0 + 0.5 = 0.5; with two pages it
        // stays within 0 to 1.
        Fragment f = mAdapter.getItem(TAB_REPLY);
        if (f instanceof ReplyFragment) {
            ((ReplyFragment) f).updateAlpha(position + positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == TAB_BOTTLE) {
            mTabHome.setSelected(true);
            mTabReply.setSelected(false);
        } else {
            mTabHome.setSelected(false);
            mTabReply.setSelected(true);
            // Opening the reply page clears the new-message flag.
            DriftEngine.getInstance().setNewMsgFlag(false);
        }
        // mCurTab must be updated before checkDisplayNotify, which reads it to choose the
        // indicator's visibility.
        mCurTab = position;
        checkDisplayNotify();
    }

    @Override
    public void onClick(View v) {
        // The back button finishes this screen. The mine button opens MineBottlesActivity. The
        // bottle button records a TCAgent event and then opens VideoRecordActivity.
        switch (v.getId()) {
            case R.id.drift_main_home_btn:
                finish();
                break;
            case R.id.drift_main_mine_btn:
                startActivity(new Intent(this, MineBottlesActivity.class));
                break;
            case R.id.drift_main_bottle_btn:
                TCAgent.onEvent(this, "drift_send_box");
                startActivity(new Intent(this, VideoRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
