/*
 * Shows stories in a two-column staggered RecyclerView inside a pull-to-refresh layout, fed by
 * paged hot index requests. onViewCreated shows the cached hot index first, then onActivityCreated
 * requests page 1 from the network, passing the page number to the callback. One Handler is
 * registered with two NotifierRegistry notifiers for the fragment's life and with StoryMsgEngine
 * while the view exists; it turns messages into a load task, an adapter refresh or a new own-story
 * count. That count is saved through StoryEngine and written into the adapter's hot info, so the
 * top entry redraws with it.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.adapter.StoryListAdapter2;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StoryNewFragment extends QDFragment {
    static final String TAG = StoryNewFragment.class.getSimpleName();

    private Handler handler;

    private View rootView;

    private long createTime;


    /**
     * Request code 0x10, matched in onActivityResult.
     */
    static int requestCode = 0x10;

    QDPullToRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    StoryListAdapter2 adapter;

    /**
     * The highest hot page the adapter holds; it starts at 1 and rises only in onActivityResult.
     */
    int hotPage = 1;

    List<StoryUserInfo> storyUsers = new ArrayList<>();

    List<StoryUserInfo> users = new ArrayList<>();

    // 上次加载时间
    private long lastLoadTime = 0;

    /**
     * Lets onResume start the load task only once.
     */
    boolean firstResume = true;

    Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without a Looper binds to the thread running onCreate; it is
        // unregistered from the notifiers in onDestroy.
        handler = new StoryNewFragmentHandler();
        NotifierRegistry.getInstance().notifier4136.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4162.registerObserver(handler);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        createTime = System.currentTimeMillis();
        rootView = inflater.inflate(R.layout.fragment_new_story, container, false);
        refreshLayout = (QDPullToRefreshLayout) rootView.findViewById(R.id.qd_refresh_layout);
        View headView = rootView.findViewById(R.id.head_view);
        refreshLayout.setHeaderView(headView);
        refreshLayout.setOnRefreshListener(new StoryNewRefreshListener(this));
        refreshLayout.setViewEnableHandler(new StoryNewRefreshChecker(this));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_story);
        recyclerView.setOnScrollListener(new StoryNewLoadMoreListener(this));
        adapter = new StoryListAdapter2(getActivity());
        adapter.setRefreshLayout(refreshLayout);
        // The 13dp spacing is converted to pixels for the grid decoration.
        recyclerView.addItemDecoration(new StoryListAdapter2.GridSpacingDecoration(SystemTool.dip2px(getActivity(), 13.0F), getContext()));
        adapter.setOnItemClickListener(new StoryNewItemClickListener(this));
        adapter.setOnItemLongClickListener(new StoryNewItemLongClickListener(this));
        // Two columns stacked vertically; each column fills independently, so item heights may
        // differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        long nowTime = System.currentTimeMillis();
        LogUtil.verbose(TAG, ">>>>>> time:" + (nowTime - createTime));
        return rootView;
    }

    void showBuddyMenu(final int position, final StoryUserInfo storyUser) {
        final String name = CommonUtil.getDisplayName(storyUser.userInfo.jid, storyUser.userInfo.nickname);
        if (isAdded()) {
            List<String> menus = Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr));
            // Both the user and its adapter position go to StoryNewDeleteItemListener.
            dialog = DialogUtils.generateListDialog(getActivity(), menus, name, new StoryNewDeleteItemListener(this, storyUser, position));
            dialog.show();
        }
    }

    void loadHotPage(int page) {
        LogUtil.verbose(TAG, "loadData:page:" + page);
        StoryRequestData requestData = new StoryRequestData();
        // The requested page travels with StoryHotIndexCallBack, so the callback knows which page
        // it answers.
        requestData.getStoryIndexHot(page, new StoryHotIndexCallBack(this, page));
    }

    /**
     * Starts true and changes only through setDataLoading; the getter is final, so subclasses
     * cannot redefine the check.
     */
    private boolean dataLoading = true;

    final boolean isDataLoading() {
        return dataLoading;
    }

    void setDataLoading(boolean dataLoading) {
        this.dataLoading = dataLoading;
    }


    /**
     * Same parsing as the list version: missing or unparsable counts give 0 and a null index
     * changes nothing. The adapter check covers calls made while no adapter exists.
     */
    void applyHotIndex(StoryIndexHotInfo storyIndroHot) {
        if (storyIndroHot != null) {
            int mynum = 0;
            if (storyIndroHot.myStory != null) {
                if (!TextUtils.isEmpty(storyIndroHot.myStory.storynum)) {
                    try {
                        mynum = Integer.valueOf(storyIndroHot.myStory.storynum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateMyStoryNum(mynum);
            if (adapter != null) {
                adapter.setHotInfo(storyIndroHot);
            }
        }
    }

    /**
     * 列表中是否包含jid用户
     *
     * @param users
     * @param jid
     */
    boolean containsJid(List<StoryUserInfo> users, String jid) {
        // Returns on the first matching jid; an empty list gives false.
        for (StoryUserInfo u : users) {
            if (u.userInfo.jid.equals(jid)) {
                return true;
            }
        }
        return false;
    }

    private class StoryNewFragmentHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Drops messages while detached; other codes fall through to Handler.handleMessage.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // 535 comes from StoryMsgEngine and starts the load task unless hotLoading is set.
                case 535:
                    LogUtil.verbose("WTEST", "N_FLAG_NEW_SNAPSHOT");
                    startHotLoad();
                    break;
                case 4136:
                    if (isAdded() && adapter != null) {
                        adapter.refreshData();
                    }
                    break;
                case 4162:
                    Snapshot sp = (Snapshot) msg.obj;
                    // The count rises only for story-send snapshots with send_step 6.
                    if (sp.is_send_story && sp.send_step == 6) {
                        StoryEngine.addMyStoryNum();
                        int num = StoryEngine.getMyStoryNum();
                        updateMyStoryNum(num);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Set in startHotLoad and never cleared in this class, so later calls there do nothing.
     */
    boolean hotLoading = false;

    /**
     * 开启加载线程
     */
    private void startHotLoad() {
        if (!hotLoading) {
            hotLoading = true;
            new StoryNewLoadTask(this).start();
        }
    }

    private int myStoryNum = 0;

    /**
     * The count is saved even when detached. While attached, it is written into the adapter's
     * cached myStory as text, so 3 becomes "3", before the top entry is redrawn.
     */
    private void updateMyStoryNum(int num) {
        myStoryNum = num;
        StoryEngine.saveMyStoryNum(myStoryNum);
        if (isAdded()) {
            if (adapter != null) {
                if (adapter.getHotInfo() != null && adapter.getHotInfo().myStory != null) {
                    adapter.getHotInfo().myStory.storynum = String.valueOf(num);
                }
            }
            refreshMyStoryItem();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.verbose(TAG, "onViewCreated");
        // Removed in onDestroyView, so 535 arrives only while a view exists.
        StoryMsgEngine.getInstance().registNotify(535, handler);
        // This cache key differs from the list version's, so the two index shapes do not mix.
        StoryIndexHotInfo storyIndex = CacheDAO.getInstance().getCache("story_index_cache_v2", StoryIndexHotInfo.class);
        applyHotIndex(storyIndex);
    }

    @Override
    public void onDestroy() {
        NotifierRegistry.getInstance().notifier4136.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4162.unRegisterObserver(handler);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StoryMsgEngine.getInstance().unRegistAllNotify(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "onResume");
        if (CurrentUser.getUser() == null) {
            // Without a current user the login screen opens and this activity finishes before any
            // load.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        if (firstResume) {
            firstResume = false;
            startHotLoad();
        }
        // Runs on every resume, pushing the StoryEngine count into the adapter.
        updateMyStoryNum(StoryEngine.getMyStoryNum());
    }

    /**
     * 更新Item
     */
    public void refreshMyStoryItem() {
        if (!isAdded() || adapter == null) {
            return;
        }
        // Position 0 is notified only when the adapter reports a top entry.
        if (adapter.hasTopEntry()) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the cache is already shown when the page 1 request goes
        // out; no time gate limits it.
        reloadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == StoryNewFragment.requestCode) {
            if (data != null) {
                // A missing extra gives 1, never above hotPage, so such results are ignored. With
                // hotPage 1 and page 3, the returned list replaces the adapter's stories and
                // hotPage becomes 3; a later page 2 is dropped.
                int page = data.getIntExtra("extra.story.channel.hot.page", 1);
                if (page > hotPage) {
                    ArrayList stories = data.getParcelableArrayListExtra("extra.story.list");
                    if (stories != null && adapter != null) {
                        hotPage = page;
                        adapter.setStories(stories);
                    }
                }
            }
        }
    }

    public void applyUserFilter(HashSet<String> jids) {
        if (adapter != null) {
            // The highlight set is handed over before refreshData so the redraw uses it.
            adapter.setHighlightJids(jids);
            adapter.refreshData();
        }
    }

    public void refreshRecyclerView() {
        if (isAdded() && recyclerView != null) {
            // Posting runs the scroll later on the UI thread, not inside this call.
            recyclerView.post(new StoryNewScrollToTop(this));
        }
    }

    public void clearStoryList() {
        if (adapter != null) {
            // Only delegates to the adapter; it does nothing before onCreateView has created one.
            adapter.showFriendsOnly();
        }
    }

    public void reloadFirstPage() {
        // Always asks for page 1; hotPage is not reset here.
        loadHotPage(1);
    }
}
