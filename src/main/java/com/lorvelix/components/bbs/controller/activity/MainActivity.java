/*
 * Hosts the forum's three pages in a ViewPager and keeps the selected state of the tab views and
 * an unread badge in step with them. onCreate registers mHandler with NotifyEngine (unregistered
 * in onDestroy), builds the fragment adapter, wires tab clicks and page changes, and then handles
 * the "page" extra. Messages whose what is 19 refresh the badge and reload the NotifyFragment,
 * unless their msg_type is 1001006. handleIntent either switches tabs or starts a detail or
 * subject-creation screen, and onActivityResult passes every result on to all fragments.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.fragment.MineFragment;
import com.lorvelix.components.bbs.controller.fragment.NotifyFragment;
import com.lorvelix.components.bbs.controller.fragment.OrgFragment;
import com.lorvelix.components.bbs.db.dao.NotifyMsgDAO;
import com.lorvelix.components.bbs.db.entity.NotifyMsg;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.NotifyEngine;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;

public class MainActivity extends QDActivity{

    /**
     * Extra key: values 0 to 2 select a tab, 3 and 4 open another screen, and other values are
     * ignored.
     */
    public static final String EXTRA_PAGE = "page";
    /**
     * Tab constants 0 to 2 match the adapter positions because onCreate adds the fragments in this
     * order.
     */
    public static final int PAGE_LIST = 0;
    public static final int PAGE_NOTIFY = 1;
    public static final int PAGE_MINE = 2;
    public static final int PAGE_BBS_DETAIL = 3;
    public static final int PAGE_CREATE_BBS = 4;
    ViewPager mFragmentContioner;
    FragmentAdapter mFragmentAdapter;
    private View mTabSchool;
    private View mTabNotify;
    private View mTabMine;
    private TextView mTabTips;

    ArrayList<View> mTabs;

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * activity, so messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.v(TAG, "handleMessage - what - " + msg.what);
            if (msg.what == 19) {
                // Assumes the sender attaches a NotifyMsg to every message whose what is 19.
                NotifyMsg notifyMsg = (NotifyMsg) msg.obj;
                LogUtil.v(TAG, "handleMessage - type - " + notifyMsg.msg_type);
                if(notifyMsg.msg_type != 1001006) {
                    handleNotifyTips();
                    Fragment notifyFragment = mFragmentAdapter.getItem(PAGE_NOTIFY);
                    if (notifyFragment != null && notifyFragment instanceof  NotifyFragment) {
                        ((NotifyFragment)notifyFragment).loadData();
                    }
                }
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_main);
        NotifyEngine.getInstance().registerObserver(mHandler);
        mFragmentContioner = (ViewPager)findViewById(R.id.fragment_container);
        // With three pages and a limit of 2, every page is within reach of any other, so the
        // ViewPager keeps all three fragments alive.
        mFragmentContioner.setOffscreenPageLimit(2);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        Log.w("viewholder", "MainAcivity");
        mFragmentAdapter.addFragment(new OrgFragment());
        mFragmentAdapter.addFragment(new NotifyFragment());
        mFragmentAdapter.addFragment(new MineFragment());
        mFragmentContioner.setAdapter(mFragmentAdapter);
        mTabSchool = findViewById(R.id.tab_school);
        mTabNotify = findViewById(R.id.tab_notify);
        mTabMine = findViewById(R.id.tab_mine);
        mTabTips = (TextView)findViewById(R.id.notify_message);
        // Tab order must match fragment order, because a tab's index in this list is used as the
        // page position by the click listener and by onPageSelected.
        mTabs = new ArrayList<>(3);
        mTabs.add(mTabSchool);
        mTabs.add(mTabNotify);
        mTabs.add(mTabMine);
        ((TextView)mTabSchool).setText(EntryModel.getInstance().getLocalEntry().orgInfo.alias);
        for(int i = 0 ;i < mTabs.size(); i++) {
            mTabs.get(i).setOnClickListener(mTabClickListener);
        }
        mFragmentContioner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                View current = mTabs.get(position);
                // The loop only runs when the tab is not already selected; it clears every tab and
                // then marks the current one.
                if (!current.isSelected()) {
                    for (int i = 0; i < mTabs.size(); i++)
                        mTabs.get(i).setSelected(false);
                    current.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mFragmentContioner.setCurrentItem(0, false);
        // Tab 0 is marked selected by hand to match the initial page.
        mTabs.get(0).setSelected(true);
        // handleIntent only runs when the intent carries extras.
        if(getIntent().getExtras()!=null) {
            handleIntent();
        }


        handleNotifyTips();
	}

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // indexOf yields 0 to 2 because only the three tab views use this listener.
            mFragmentContioner.setCurrentItem(mTabs.indexOf(v), false);
        }
    };

    private void handleIntent() {
        // getInt returns 0 when the key is missing, so extras without "page" select the first tab.
        int page = getIntent().getExtras().getInt(EXTRA_PAGE);
        if (page >= PAGE_LIST && page <= PAGE_MINE) {
            mFragmentContioner.setCurrentItem(page, false);
            mTabs.get(page).setSelected(true);
        } else if (page == PAGE_BBS_DETAIL) {
            Intent intent = new Intent(this, BBSDetailActivity.class);
            intent.putExtras(getIntent().getExtras());
            // The incoming extras are copied to the new screen; its result under request code 101
            // (or 1 below) reaches the fragments through onActivityResult.
            startActivityForResult(intent, 101);
        } else if (page == PAGE_CREATE_BBS) {
            Intent intent = new Intent(this, CreateSubjectActivity.class);
            intent.putExtras(getIntent().getExtras());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced because handleIntent reads getIntent(), which would
        // otherwise still return the launching intent.
        setIntent(intent);
        if (getIntent().getExtras() != null) {
            handleIntent();
        }
    }

    /**
     * The badge width depends on the count: 1 to 9 gets 21dp, 10 to 99 gets 26dp, and 100 or more
     * shows "99+" at 31dp; e.g. 150 shows "99+".
     */
    public void handleNotifyTips(){
        int number = NotifyMsgDAO.getUnReadMsgCount();
        if(number>0) {
            if(number<10) {
                mTabTips.setText(String.valueOf(number));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabTips.getLayoutParams();
                lp.width = SystemUtils.dpToPx(this, 21.0F);
                mTabTips.setLayoutParams(lp);
            }else if(number<100) {
                mTabTips.setText(String.valueOf(number));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabTips.getLayoutParams();
                lp.width = SystemUtils.dpToPx(this, 26.0F);
                mTabTips.setLayoutParams(lp);
            }else {
                mTabTips.setText("99+");
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabTips.getLayoutParams();
                lp.width = SystemUtils.dpToPx(this, 31.0F);
                mTabTips.setLayoutParams(lp);
            }
            mTabTips.setVisibility(View.VISIBLE);
        } else {
            // A count of zero or less hides the badge.
            mTabTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops NotifyEngine from delivering messages to this handler after the
        // activity is destroyed.
        NotifyEngine.getInstance().unRegisterObserver(mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every fragment receives every result, so each must check requestCode itself.
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            mFragmentAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
        }
    }
}
