/*
 * Shows one scrolling list of forum subjects in one of five modes chosen by mType, backed by a
 * BBSListAdapter wrapped in a HeaderAndFooterAdapter. initialData resets paging, prepares a
 * leading banner item for the hot and new modes, and calls loadData(true). Later pages come from
 * loadData(false), which runs when the list comes to rest on its last row while the footer is
 * attached. Responses land in OffsetUICallback, IDUICallBack or an inline top-ten callback, which
 * fill the adapter, advance mDataIndex and attach or remove the footer. mLoadSeq makes callbacks
 * that a refresh has superseded drop their results, and pull-down refresh, detail-screen results
 * and 4153 notifier messages update the same adapter.
 */
package com.lorvelix.components.bbs.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.activity.BBSDetailActivity;
import com.lorvelix.components.bbs.controller.activity.BBSListActivity;
import com.lorvelix.components.bbs.controller.adapter.BBSListAdapter;
import com.lorvelix.components.bbs.controller.dialog.DirectDialog;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.entry.ActivitiesBean;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.ADResult;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.SubjectListResult;
import com.lorvelix.components.bbs.model.net.data.TopTenListResult;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.widget.MarsProgressBar;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BBSListFragment extends Fragment {

    ScrollerLayout mScrollerLayout;
    ListView mListView;
    BBSListAdapter mAdapter;
    HeaderAndFooterAdapter mOuterAdapter;

    /**
     * Banner row placed first in the list in TYPE_HOT mode; its text holds the top-ten date, and
     * re-added after every first page that clears the adapter.
     */
    ActivitiesBean mActivityesBean;
    /**
     * Ad block shown near the top in TYPE_NEW mode, taken from EntryModel's cache or fetched once;
     * IDUICallBack re-adds it after clearing.
     */
    ADResult mAD;

    /**
     * True once a page came back shorter than PAGE_COUNT, or empty, or the top-ten list loaded.
     * While set, loadData(false) does nothing and canPullUp may allow pulling.
     */
    boolean loadFinish;

    public final static int TYPE_TOP_TEN = 4;
    public final static int TYPE_MY_REPLY_SUBJECT = 3;
    public final static int TYPE_MY_SUBJECT = 2;
    public final static int TYPE_NEW = 1;
    public final static int TYPE_HOT = 0;
    /**
     * Request code passed with the detail screen launch and checked in onActivityResult.
     */
    public final static int CODE_DETAIL = 101;
    /**
     * Page size sent with each paged request; a reply with fewer subjects than this is taken as
     * the last page.
     */
    private final static int PAGE_COUNT = 10;
    /**
     * Paging cursor, reset to 0 by initialData. OffsetUICallback uses it as a running offset,
     * while IDUICallBack stores the id of the last subject received.
     */
    private int mDataIndex;
    int mType;
    private int chnnaleId = 0;
    private int orgId = 0;

    private TextView mEmptyTV;
    private View mEmptyView;


    private RequestData mRequestData;
    private ArrayList<Integer> mBbsIds; // 时候去重
    private View mFootView;
    private View mHeadView;

    /**
     * Values go straight into fields, not into arguments. After the system recreates the fragment
     * through the empty constructor, they come back only from the bundle written in
     * onSaveInstanceState and read in onCreateView.
     */
    public static BBSListFragment newInstance(int type,int orgId , int chnnaleId) {
        final BBSListFragment f = new BBSListFragment();
        f.mType = type;
        f.orgId = orgId;
        f.chnnaleId = chnnaleId;
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", mType);
        outState.putInt("orgid", orgId);
        outState.putInt("channelid", chnnaleId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");
        // Registered here and unregistered in onDestroy, so mHandler hears the notifier for the
        // whole fragment lifetime, even while its view is gone.
        NotifierRegistry.getInstance().notifier4153.registerObserver(mHandler);
    }

    String TAG = "BBSListFragment";

    public BBSListFragment() {
        Log.w("viewholder", "Create＋BBSListFragment－－－empty");
    }

    /**
     * Runs on the thread that created the fragment. For messages with what 4153 it moves the
     * Subject carried in msg.obj within the adapter, but only in TYPE_NEW mode and only while the
     * fragment is attached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4153: {
                    if (isAdded() && mType == TYPE_NEW) {
                        Subject s = (Subject) msg.obj;
                        mAdapter.jumpQueueItem(s);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w("viewholder", "onCreateView＋BBSListFragment");
        // A stored 0 is skipped, so a restored zero leaves the field as it is. For TYPE_HOT, which
        // is 0, that still yields 0 because 0 is also the field default.
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("type", 0);
            int orgId = savedInstanceState.getInt("orgid", 0);
            int chanId = savedInstanceState.getInt("channelid", 0);
            if (type != 0)
                mType = type;
            if (orgId != 0)
                this.orgId = orgId;
            if (chanId != 0)
                this.chnnaleId = chanId;
        }

        final View contentView = inflater.inflate(R.layout.fragment_bbs_list, null);
        mListView = (ListView) contentView.findViewById(R.id.bbs_list);
        mAdapter = new BBSListAdapter(getActivity());
        mOuterAdapter = new HeaderAndFooterAdapter(mAdapter);
        // Dedup set for OffsetUICallback, rebuilt with each new view and emptied on every first
        // page.
        mBbsIds = new ArrayList<>();
        mListView.setAdapter(mOuterAdapter);

        mScrollerLayout = (ScrollerLayout) contentView.findViewById(R.id.bbs_refresh_view);

        mEmptyView = inflater.inflate(R.layout.layout_empty_view, mListView, false);
        mEmptyTV = (TextView) mEmptyView.findViewById(R.id.tv_empty);

        // Pull-down indicator added as the ScrollerLayout's top view; it animates while a refresh
        // is in progress.
        final MarsProgressBar bar = new MarsProgressBar(getContext());
        bar.setLayoutParams(new LinearLayout.LayoutParams(-1, SystemTool.dip2px(getContext(), 55.0F)));
        bar.setMode((byte) 1);
        View pullUpTextView = LayoutInflater.from(getContext()).inflate(R.layout.item_loading_with_txt, mScrollerLayout, false);
        pullUpTextView.setVisibility(View.VISIBLE);
        mScrollerLayout.addTopView(bar);
        mScrollerLayout.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullUp(float targetDis) {

            }

            @Override
            public void onPullStateChange(byte state) {
                // Pull state codes come from ScrollerLayout. States 0 and 1 stop the animation,
                // and state 4 starts a full reload through initialData plus the animation.
                switch (state) {
                    case 0:
                    case 1:
                        bar.stop();
                        break;
                    case 4:
                        // 刷新
                        initialData();
                        bar.start();
                        break;
                }

            }

            @Override
            public void onPullDown(float targetDis) {
                // Grows the indicator slowly past its maximum while in state 6. For example, with
                // mInitSize 40, mMaxSize 100 and targetDis 200, the height becomes 40 + 100 × 0.1
                // = 50.
                if (mScrollerLayout.getCurrentState() == 6) {
                    final int height = (int) (bar.mInitSize + (targetDis -
                            bar.mMaxSize) * 0.1);

                    bar.setBGSize(height);
                }

            }
        });

        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                // Pull-up is allowed only after the last page has loaded. Then it is allowed when
                // the list has no child views, or when the last row is visible and its bottom lies
                // within the list. Any exception makes the answer false.
                boolean suportPull = false;
                try {
                    if (loadFinish) {
                        if (mListView != null && mListView.getChildCount() == 0) {
                            suportPull = true;
                        } else {
                            if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                                if (mListView.getChildAt(
                                        mListView.getChildCount() - 1) != null) {
                                    if (mListView.getChildAt(
                                            mListView.getChildCount() - 1).getBottom() > mListView.getHeight()) {// 最后一项的底部超出列表范围时，不可上拉
                                        suportPull = false;
                                    } else {
                                        suportPull = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return suportPull;
            }

            @Override
            public boolean canPullDown() {
                // Pull-down refresh is offered only when row 0 is on screen and its top edge is
                // not scrolled above the list.
                return mListView != null && mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() >= 0;
            }
        });

        // The footer doubles as a "more pages exist" marker: setLoadMore attaches it,
        // setLoadFinished removes it, and the scroll listener only loads when it is present.
        mFootView = inflater.inflate(R.layout.item_loading_with_txt, null);
        // One-pixel header added to the outer adapter, so adapter position 0 is this header rather
        // than the first item.
        mHeadView = new View(getActivity());
        mHeadView.setLayoutParams(new ListView.LayoutParams(-1, 1));
        mOuterAdapter.addHeaderView(mHeadView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.verbose(TAG, "onScrollStateChanged:scrollState:" + scrollState + ":::" + view.getLastVisiblePosition() + ":::" + mOuterAdapter.getCount());
                // Triggers the next page only once scrolling stops with the final adapter position
                // visible. isLoading inside loadData keeps repeated idle events from sending
                // duplicate requests.
                if (scrollState == SCROLL_STATE_IDLE && !loadFinish && view.getLastVisiblePosition() == mOuterAdapter.getCount() - 1) {
                    if (mOuterAdapter.getFooterCount() > 0) {
                        loadData(false);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(clickItemListener);

        // Empty-state text depends on the mode; it is shown through the empty view that
        // addEmptyView hands to the outer adapter.
        switch (mType) {
            case TYPE_HOT:
            case TYPE_NEW:
                mEmptyTV.setText("还没有帖子，你来发一个吧");
                break;
            case TYPE_MY_SUBJECT:
                mEmptyTV.setText("你还没发过帖，去发一个吧");
                break;
            case TYPE_MY_REPLY_SUBJECT:
                mEmptyTV.setText("你还没有回复过帖子");
                break;
            case TYPE_TOP_TEN:
                mEmptyTV.setText("还没有帖子进入十大");
                break;
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w("viewholder", "onViewCreated＋BBSListFragment");
        // Must exist before initialData, because loadData sends most page requests through
        // mRequestData.
        mRequestData = new RequestData();
        initialData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult");
        // Only successful returns from the detail screen are handled. The reply carries the
        // possibly changed Subject and a delete flag.
        if (requestCode == CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            final int count = mOuterAdapter.getCount();
            final Subject s = (Subject) data.getSerializableExtra("subject");
            if (s != null) {
                final boolean isDelete = data.getBooleanExtra("delete", false);

                // mTSubject is set when a row is clicked. If it is missing or has another id, the
                // adapter is scanned for a Subject with the returned id, and mTSubject ends up
                // null when none matches.
                if (mTSubject == null || mTSubject.id != s.id) {
                    for (int i = 0; i < count; i++) {
                        if (mOuterAdapter.getItem(i) != null && (mOuterAdapter.getItem(i) instanceof Subject)) {
                            mTSubject = (Subject) (mOuterAdapter.getItem(i));
                            if (mTSubject.id == s.id) {
                                break;
                            } else {
                                mTSubject = null;
                            }
                        }
                    }
                }

                if (mTSubject != null) {
                    if (isDelete) {
                        mAdapter.removeItem(mTSubject);
                        mOuterAdapter.notifyDataSetChanged();
                    } else {
                        // Only these counters and vote data are copied onto the existing row
                        // object, so the adapter keeps its own instance and list position.
                        mTSubject.headCount = s.headCount;
                        mTSubject.isHead = s.isHead;
                        mTSubject.replyCount = s.replyCount;
                        mTSubject.voteDetails = s.voteDetails;
                        mOuterAdapter.notifyDataSetChanged();
                    }

                    // Cleared after use so a later result cannot match a stale row.
                    mTSubject = null;
                }
            }
        }
    }

    Subject mTSubject;

    public void initialData() {
        Log.w("viewholder", "intialData");
        // Restarting from 0 makes the next page request fetch the first page, for both offset and
        // id paging.
        mDataIndex = 0;
        if (mType == TYPE_HOT) {
            TopTenListResult tr = EntryModel.getInstance().getTopTenListResult();
            // With no cached top-ten result, the banner arrives asynchronously. It is inserted at
            // the head only if the first item is not already an ActivitiesBean, since the first
            // page may have already added one.
            if (tr == null)
                new RequestData().getTopTenSubjects(orgId, "", new UICallBack<TopTenListResult>() {
                    @Override
                    public void onUICallBack(TopTenListResult result) {
                        if (result != null && result.subjects != null && result.subjects.size() > 0) {
                            mActivityesBean = new ActivitiesBean();
                            final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // The server date, parsed as yyyy-MM-dd, is reformatted with
                                // dateFormat into a month/day label. A date that fails to parse
                                // leaves content unset but keeps the banner.
                                mActivityesBean.content = "每日十大热点·" + dateFormat.format(s.parse(result.date)).toString();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            mActivityesBean.drawId = com.lorvelix.components.bbs.R.drawable.hot_bar_icon;
                            EntryModel.getInstance().setTopTen(result);
                            if (mOuterAdapter.getCount() <= 0 || !(mOuterAdapter.getItem(0) instanceof ActivitiesBean)) {
                                mAdapter.addItemFromHead(mActivityesBean);
                                mOuterAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty top-ten reply clears the cache, so the next initialData
                            // fetches again.
                            EntryModel.getInstance().setTopTen(null);
                        }


                    }
                });
            else {
                // With a cached result, the banner is only built here. The first page's
                // OffsetUICallback adds it to the list after clearing.
                mActivityesBean = new ActivitiesBean();
                final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    mActivityesBean.content = "每日十大热点·" + dateFormat.format(s.parse(tr.date)).toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mActivityesBean.drawId = com.lorvelix.components.bbs.R.drawable.hot_bar_icon;
            }
        } else if (mType == TYPE_NEW) {
            if (EntryModel.getInstance().getADResult() == null)
                new RequestData().getAD(orgId, 1, new UICallBack<ADResult>() {
                    @Override
                    public void onUICallBack(ADResult result) {
                        if (result != null && result.mADs != null && result.mADs.size() > 0) {
                            mAD = result;
                            EntryModel.getInstance().setADResult(result);
                            // The ad is added at the head only if the first item is not already an
                            // ADResult, which avoids a second copy when the first page has already
                            // placed mAD.
                            if (mOuterAdapter.getCount() <= 0 || !(mOuterAdapter.getItem(0) instanceof ADResult)) {
                                mAdapter.addItemFromHead(mAD);
                                mOuterAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
            else
                mAD = EntryModel.getInstance().getADResult();
        }
        // Runs right after the banner or ad setup without waiting for those fetches, so the
        // head-insertion checks above handle either order of arrival.
        loadData(true);
    }

    /**
     * Month and day numbers without leading zeros, used only for the hot banner text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

    /**
     * Guard flag read by loadData and cleared at the end of every handled response.
     */
    boolean isLoading;

    /**
     * Incremented on each request. Each paged callback copies the current value when it is
     * constructed, which happens after the increment, and drops its result if a newer request has
     * since changed it.
     */
    private int mLoadSeq;

    /**
     * refresh bypasses loadFinish and isLoading, and supersedes any pending page request.
     * Otherwise isLoading allows one request at a time, and every callback must reset it, or all
     * later loads are ignored.
     */
    final void loadData(boolean refresh) {
        if (refresh || !loadFinish) {
            if (refresh || !isLoading) {
                // A pending request keeps its own RequestData, whose listener and response fields
                // the superseding request must not share.
                if (isLoading) mRequestData = new RequestData();
                isLoading = true;
                // Increment before building the callback so the callback's seq field captures this
                // request's number.
                mLoadSeq++;
                if (mType == TYPE_NEW) {
                    mRequestData.getNewSubjects("" + orgId, "" + chnnaleId, "" + mDataIndex, PAGE_COUNT, new IDUICallBack(refresh));
                } else if (mType == TYPE_HOT) {
                    Log.w(TAG, "OffsetUICallback--Request");
                    mRequestData.getHotSubjects("" + orgId, "" + chnnaleId, mDataIndex, PAGE_COUNT, new OffsetUICallback(refresh));
                } else if (mType == TYPE_TOP_TEN) {
                    // Top ten is not paged: the whole list replaces the adapter data and loading
                    // is marked finished, and mDataIndex is ignored.
                    mRequestData.getTopTenSubjects(orgId, "", new UICallBack<TopTenListResult>() {
                        @Override
                        public void onUICallBack(TopTenListResult result) {
                            mScrollerLayout.clearState();
                            if (result != null && result.subjects != null && result.subjects.size() > 0) {
                                mAdapter.setData(result.subjects);
                                mOuterAdapter.notifyDataSetChanged();
                                setLoadFinished();
                            }
                            // Called on every reply, including empty or null ones, so the
                            // empty-state view is always handed to the adapter once loading ends.
                            addEmptyView();
                            isLoading = false;
                        }
                    });
                } else if (mType == TYPE_MY_SUBJECT) {
                    // Own subjects use id-cursor paging, while replies below use offset paging
                    // with deduplication.
                    mRequestData.getMySubjects(mDataIndex, PAGE_COUNT, new IDUICallBack(refresh));
                } else if (mType == TYPE_MY_REPLY_SUBJECT) {
                    mRequestData.getMyReplySubjects(mDataIndex, PAGE_COUNT, new OffsetUICallback(refresh));
                }
            }
        }
    }

    /**
     * Sizes the empty view to the list's current height so it fills the list area; the adapter
     * decides when to show it.
     */
    final void addEmptyView() {
        mEmptyView.getLayoutParams().height = mListView.getHeight();
        mOuterAdapter.addEmptyView(mEmptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return to the screen so changes made while paused are shown.
        mOuterAdapter.notifyDataSetChanged();
    }

    /**
     * Reopens paging and attaches the footer, at most once, which re-enables load-on-scroll.
     */
    private void setLoadMore() {
        loadFinish = false;
        if (mOuterAdapter.getFooterCount() == 0)
            mOuterAdapter.addFooterView(mFootView);
    }

    /**
     * Stops paging and detaches the footer, which disables load-on-scroll.
     */
    final void setLoadFinished() {
        loadFinish = true;
        if (mOuterAdapter.getFooterCount() > 0)
            mOuterAdapter.removeFooterView(mFootView);
    }

    /**
     * Handles offset-paged replies for TYPE_HOT and TYPE_MY_REPLY_SUBJECT, deduplicating by
     * subject id across pages.
     */
    private class OffsetUICallback extends UICallBack<SubjectListResult> {
        private boolean isFirst;
        private final int seq = mLoadSeq;

        public OffsetUICallback(boolean first) {
            this.isFirst = first;
        }

        @Override
        public void onUICallBack(SubjectListResult result) {
            Log.w(TAG, "OffsetUICallback");
            if (seq != mLoadSeq) {
                return;
            }
            mScrollerLayout.clearState();
            // A null first-page reply keeps the old rows, so a failed refresh does not blank the
            // list.
            if (isFirst && result != null) {
                mAdapter.clear();
                mBbsIds.clear();
                if (mActivityesBean != null)
                    mAdapter.addItem(mActivityesBean);

            }
            if (result != null) {

                if (result.subjects != null && result.subjects.size() > 0) {
                    int n = result.subjects.size();
                    int validCount = 0;
                    for (int i = 0; i < n; i++) {
                        Subject subject = result.subjects.get(i);
                        // Linear lookup in mBbsIds; subjects already shown from an earlier page
                        // are skipped.
                        if (!mBbsIds.contains(subject.id)) {
                            validCount++;
                            mBbsIds.add(subject.id);
                            mAdapter.addItem(subject);
                        }
                    }
                    mOuterAdapter.notifyDataSetChanged();

                    // The offset advances by the raw page size, duplicates included. For example,
                    // at offset 10 a full page of 10 with 3 repeats adds 7 rows and moves the
                    // offset to 20.
                    mDataIndex += result.subjects.size();
                    // A short page ends paging, and a full page reattaches the footer for more.
                    if (result.subjects.size() < PAGE_COUNT) {
                        setLoadFinished();
                    } else {
                        setLoadMore();
                    }

                    // 满足请求数，但确实是去重后不需要的。
                    if (validCount == 0) {
                        // A full page made only of repeats would show nothing new, so isLoading is
                        // cleared first to let loadData(false) pass its guard and fetch the next
                        // page at once. After a short page, loadFinish makes that call a no-op.
                        isLoading = false;
                        addEmptyView();
                        loadData(false);
                        return;
                    }

                } else {
                    setLoadFinished();
                }
            }
            isLoading = false;
            addEmptyView();
        }
    }

    /**
     * Handles id-cursor replies for TYPE_NEW and TYPE_MY_SUBJECT. It does not deduplicate and
     * places the banner and ad at the top on a first page.
     */
    class IDUICallBack extends UICallBack<SubjectListResult> {

        private boolean isFirst;
        private final int seq = mLoadSeq;

        public IDUICallBack(boolean first) {
            this.isFirst = first;
        }

        @Override
        public void onUICallBack(SubjectListResult result) {
            Log.w(TAG, "IDUICallBack");
            if (seq != mLoadSeq) {
                return;
            }
            mScrollerLayout.clearState();
            if (isFirst) {
                // The EntryModel flag is cleared here, so the guide dialog can show at most once
                // per flag setting, and only on a first page with a non-null reply.
                if (EntryModel.getInstance().isShowDirect() && result != null) {
                    EntryModel.getInstance().setShowDirect(false);


                    if (result.subjects != null && result.subjects.size() > 0) {
                        // The list is disabled until the delayed guide runs. The clear and refill
                        // below happen synchronously in this callback, so the rows exist when the
                        // Runnable runs 500 ms later.
                        mListView.setEnabled(false);

                        mListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    final int count = mOuterAdapter.getCount();
                                    // Scans adapter positions for the second Subject, remembering
                                    // the first one in case only one exists; index stays -1 when
                                    // there are none, and no dialog is shown.
                                    int index = -1;
                                    int n = 0;
                                    // 找到第二个帖子的位置，不足两个时取第一个
                                    for (int i = 0; i < count; i++) {
                                        final IItemData itemData = (IItemData) mOuterAdapter.getItem(i);
                                        if (itemData != null && itemData instanceof Subject) {
                                            n++;
                                            if (n == 2) {
                                                index = i;
                                                break;
                                            } else {
                                                index = i;
                                            }
                                        }
                                    }
                                    Bitmap bitmap = null;
                                    if (index >= 0) {
                                        try {
                                            // A blurred screenshot for the dialog background is
                                            // optional. Errors from taking it are caught and the
                                            // dialog is shown without it.
                                            bitmap = SystemTool.screenShotWithBlur(getActivity(), 2.0F, 8.0F);
                                        } catch (Error e) {
                                            e.printStackTrace();
                                        }
                                        // The row view is fetched by child index, which matches
                                        // adapter position only while the list is scrolled to the
                                        // top, as it is right after a refresh.
                                        View itemView = mListView.getChildAt(index
                                                + mListView.getHeaderViewsCount());
                                        View contentView = itemView.findViewById(R.id.iv_prise);
                                        // The last argument is true when only one subject was
                                        // found.
                                        DirectDialog dialog = new DirectDialog(getActivity(), contentView, n <= 1);
                                        if (bitmap != null)
                                            dialog.setBitmap(bitmap);
                                        dialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListView.setEnabled(true);
                            }
                        }, 500);
                    }
                }
                // A null reply on a first page keeps the current rows; otherwise the adapter is
                // cleared and the banner, then the ad, go first.
                if (result != null) {
                    mAdapter.clear();
                    if (mActivityesBean != null)
                        mAdapter.addItem(mActivityesBean);
                    if (mAD != null)
                        mAdapter.addItem(mAD);
                }
            }
            if (result != null) {
                if (result.subjects != null && result.subjects.size() > 0) {
                    mAdapter.addItems(result.subjects);
                    mOuterAdapter.notifyDataSetChanged();

                    // The next request resumes after the last received id. For example, if a page
                    // of 10 ends with id 5321, the following request sends "5321" as its cursor.
                    mDataIndex = result.subjects.get(result.subjects.size() - 1).id;

                    if (result.subjects.size() < PAGE_COUNT) {
                        setLoadFinished();
                    } else {
                        setLoadMore();
                    }
                } else {
                    setLoadFinished();
                }
            }
            isLoading = false;
            addEmptyView();
            mOuterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions passed in match outer-adapter positions, so the one-pixel header is item 0. Clicks
     * on it or on the footer fall through every branch.
     */
    private AdapterView.OnItemClickListener clickItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Object itemData = mOuterAdapter.getItem(position);
            if (itemData instanceof Subject) {
                final Subject subject = (Subject) itemData;
                Intent intent = new Intent();
                intent.setClass(getActivity(), BBSDetailActivity.class);
                intent.putExtra("subject", subject);
                // Remembered so onActivityResult can update this row without scanning. The detail
                // screen is started from the hosting activity with CODE_DETAIL.
                mTSubject = subject;
                getActivity().startActivityForResult(intent, CODE_DETAIL);

            } else if (itemData instanceof ActivitiesBean) {
                final ActivitiesBean bean = (ActivitiesBean) itemData;
                if (mType == TYPE_HOT) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BBSListActivity.class);
                    // In hot mode the banner opens another list screen with type byte 3 and the
                    // banner text as its title; in new mode banner clicks do nothing.
                    intent.putExtra("type", (byte) 3);
                    intent.putExtra("title", bean.content);
                    getActivity().startActivity(intent);
                } else if (mType == TYPE_NEW) {
                }

            } else if (itemData instanceof ADResult) {
                final ADResult result = (ADResult) itemData;
                Intent intent = new Intent(getActivity(), QDWebViewActivity.class);
                // Only the first ad's clickUrl is opened, in the in-app web view.
                intent.putExtra("url", result.mADs.get(0).clickUrl);
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.verbose(TAG, "onDestroy");
        // Pairs with the registration in onCreate so the notifier stops delivering to this
        // fragment's handler.
        NotifierRegistry.getInstance().notifier4153.unRegisterObserver(mHandler);
        super.onDestroy();
    }
}
