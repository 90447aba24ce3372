/*
 * Shows the user's own story header above a list of hot story entries. The list is filled from a
 * cached index snapshot, an hourly server refresh and a one-shot background load task. One
 * StoryMessageHandler receives three message kinds: it is registered with two NotifierRegistry
 * notifiers in onCreate and with StoryMsgEngine (what 535) in onViewCreated. It is unregistered
 * from StoryMsgEngine in onDestroyView and from the notifiers in onDestroy. Header count changes
 * go through updateStoryCounts, which also saves the count to StoryEngine. A result carrying
 * storyRequestCode patches one visible row in place instead of reloading the list.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryIndexInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.adapter.StoryListAdapter;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 故事页
 */
@Deprecated
public class StoryV2Fragment extends QDFragment implements View.OnClickListener {
    private static final String TAG = StoryV2Fragment.class.getSimpleName();

    int sortMode = 1;
    List<StoryUserInfo> hotUsers = new ArrayList<>();
    /**
     * Zero, so the first onResume always passes the one-hour check and requests the index.
     */
    private long lastRefreshTime = 0;

    // 首次resume时加载
    boolean firstResume = true;

    Dialog menuDialog = null; // 菜单

    List<StoryUserInfo> pendingUsers = new ArrayList<>();

    /**
     * Set once by startLoadingOnce so StoryV2LoadTask starts at most once per fragment instance,
     * whether the first resume or a what 535 message triggers it.
     */
    boolean loadingStarted = false;

    private Handler messageHandler;

    // 标记该Fragment的启动时间
    private long startTime;
    private View rootView;

    private ListView listView;
    private View headerView;
    private ImageView avatarView;
    private TextView nickText;
    private TextView storyNumText;
    private TextView visitorNumText;

    StoryListAdapter storyAdapter;

    /**
     * Compared with the request code in onActivityResult; only results carrying this code update a
     * row.
     */
    static int storyRequestCode = 48;
    private int myStoryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same handler instance serves both notifiers here and StoryMsgEngine later, so
        // handleMessage tells them apart by msg.what.
        messageHandler = new StoryMessageHandler();
        NotifierRegistry.getInstance().notifier4136.registerObserver(messageHandler);
        NotifierRegistry.getInstance().notifier4162.registerObserver(messageHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        startTime = System.currentTimeMillis();
        rootView = inflater.inflate(R.layout.fragment_story, container, false);
        listView = (ListView) rootView.findViewById(R.id.buddy_list);
        listView.setOnItemClickListener(new StoryV2ItemClickListener(this));
        listView.setOnItemLongClickListener(new StoryV2ItemLongClickListener(this));

        initPlaceholder(inflater);
        // The header is added inside initHeaderView before setAdapter, which older ListView
        // versions require; it takes list position 0 and shifts every adapter row down by one.
        initHeaderView(inflater);
        storyAdapter = new StoryListAdapter(getActivity());
        listView.setAdapter(storyAdapter);

        long nowTime = System.currentTimeMillis();
        LogUtil.verbose(TAG, ">>>>>> time:" + (nowTime - startTime));
        return rootView;
    }

    /**
     * 故事页菜单
     */
    void showStoryMenu(int index, StoryUserInfo item) {
        String showName = CommonUtil.getDisplayName(item.userInfo.jid, item.userInfo.nickname);
        // The dialog is built only while the fragment is attached, because getResources and
        // getActivity need a host.
        if (isAdded()) {
            List<String> menuList = Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr));
            // The listener is bound to this row's item, so the chosen menu entry acts on that
            // user.
            menuDialog = DialogUtils.generateListDialog(getActivity(), menuList , showName, new StoryDeleteItemListener2(this, item));
            menuDialog.show();
        }
    }

    /**
     * 拉数据
     */
    private void loadStoryIndexHot() {
        StoryRequestData requestData = new StoryRequestData();
        // Asks for page 1 of the hot index; StoryV2IndexCallBack carries the result back to this
        // fragment.
        requestData.getStoryIndexHot(1, new StoryV2IndexCallBack(this));
    }

    /**
     * 更新我的故事数量
     */
    void updateMyStory(StoryIndexHotInfo data) {
        // Null data, e.g. an empty cache on first launch, leaves the header and adapter untouched.
        if (data != null) {
            int myStoryNum = 0;
            if (data.myStory != null && !TextUtils.isEmpty(data.myStory.storynum)) {
                // A blank or non-numeric storynum keeps the count at 0: storynum "12" shows 12,
                // "abc" shows 0.
                try {
                    myStoryNum = Integer.valueOf(data.myStory.storynum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Passing -1 when myStory is absent makes updateStoryCounts leave the visitor text as
            // it is.
            updateStoryCounts(myStoryNum, data.myStory != null ? data.myStory.viewnum : -1);
            storyAdapter.setHotInfo(data);
        }
    }

    /**
     * Linear scan that returns true on the first entry whose user jid equals jid; an empty list
     * yields false.
     */
    boolean containsJid(List<StoryUserInfo> infoList, String jid) {
        for (StoryUserInfo item : infoList) {
            if (item.userInfo.jid.equals(jid)) {
                return true;
            }
        }
        return false;
    }

    private void startLoadingOnce() {
        if (!loadingStarted) {
            loadingStarted = true;
            new StoryV2LoadTask(this).start();
        }
    }

    private void updateStoryCounts(int myStoryNum, int visitCount) {
        // The count is stored in StoryEngine even while the fragment is detached, so onResume can
        // show it later; only the TextView updates need isAdded.
        myStoryCount = myStoryNum;
        StoryEngine.saveMyStoryNum(myStoryCount);
        if (isAdded()) {
            storyNumText.setText(getString(R.string.story_stat_count_all, myStoryNum));
            // A negative visitCount means no visitor number is known, and the old text stays.
            if (visitCount >= 0) {
                visitorNumText.setText(getString(R.string.story_stat_count_visitor_all, visitCount));
            }
        }
    }

    private void initHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.item_story_me, null);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        nickText = (TextView) headerView.findViewById(R.id.nick);
        nickText.setText("我的故事");
        storyNumText = (TextView) headerView.findViewById(R.id.tv_story_num);
        ViewUtils.show(storyNumText);
        visitorNumText = (TextView) headerView.findViewById(R.id.tv_visitor_num);
        ViewUtils.show(visitorNumText);
        headerView.findViewById(R.id.bottom_line).setVisibility(View.GONE);

        headerView.findViewById(R.id.layout_hor).setOnClickListener(new StoryV2ProfileClickListener(this));
        // Runs after listView is looked up in onCreateView, since the header is attached to that
        // list.
        refreshAvatar();
        listView.addHeaderView(headerView);
    }

    private void initPlaceholder(LayoutInflater inflater) {
        // No-op
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.verbose(TAG, "onViewCreated");

        // Registered here and released in onDestroyView, so these notifications reach the handler
        // only while the view exists.
        StoryMsgEngine.getInstance().registNotify(535, messageHandler);

        // Shows the last cached index at once, before the refresh started from onResume returns.
        StoryIndexHotInfo data = CacheDAO.getInstance().getCache("story_index_cache_v2", StoryIndexHotInfo.class);
        updateMyStory(data);
    }

    @Override
    public void onDestroy() {
        NotifierRegistry.getInstance().notifier4136.unRegisterObserver(messageHandler);
        NotifierRegistry.getInstance().notifier4162.unRegisterObserver(messageHandler);
        // onDestroyView has already run by now, so unRegistAllNotify there still received the
        // non-null handler.
        messageHandler = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StoryMsgEngine.getInstance().unRegistAllNotify(messageHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "onResume");
        // Without a logged-in user the screen cannot be shown: it opens the entrance screen,
        // finishes the host activity and skips all loading.
        if (CurrentUser.getUser() == null) {
            startActivity(new Intent(getActivity(), EntranceActivity.class));
            getActivity().finish();
            return;
        }

        long now = System.currentTimeMillis();
        // Refreshes at most once per hour: 60*60*1000 is 3,600,000 ms, so a resume 30 minutes
        // after the last refresh does not reload.
        if( now -lastRefreshTime > 60*60*1000){
            lastRefreshTime = now;
            loadStoryIndexHot();
        }
        if (firstResume) {
            firstResume = false;
            startLoadingOnce();
        }

        refreshAvatar();
        // Re-reads the count kept in StoryEngine to pick up changes made while this screen was in
        // the background; -1 keeps the visitor text.
        updateStoryCounts(StoryEngine.getMyStoryNum(), -1);
    }

    public void refreshAvatar() {
        if (isAdded() && avatarView != null) {
            BitmapUtils.displayLocalAvatar(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 接收返回的结果，更新ListView
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose(TAG, "onActivityResult" + "requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == storyRequestCode) {
            if (data != null) {
                // The default of -1 means no row index came back, and the update is skipped.
                int storyIndex = data.getIntExtra("story.index.click", -1);
                if (storyIndex >= 0 && listView != null && storyAdapter != null) {
                    int newViewnum = data.getIntExtra("story.index.num", -1);
                    // 更新storynum
                    if (newViewnum >= 0) {
                        // Only HotUser rows have a storynum to patch; a visible row of another
                        // type is still redrawn below.
                        if (storyAdapter.getItem(storyIndex) instanceof StoryIndexInfo.HotUser) {
                            StoryIndexInfo.HotUser user = (StoryIndexInfo.HotUser) storyAdapter.getItem(storyIndex);
                            user.storynum = String.valueOf(newViewnum);
                        }

                        int firstVisiblePosition = listView.getFirstVisiblePosition();
                        int lastVisiblePosition = listView.getLastVisiblePosition();
                        // Adapter index storyIndex sits at list position storyIndex + 1 because of
                        // the header. For storyIndex 2, position 3 is redrawn only if it lies
                        // between the first and last visible positions, using child index 3 minus
                        // the first visible position.
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            if (storyIndex == i - 1) {
                                View view = listView.getChildAt(i - firstVisiblePosition);
                                // Rebinding the existing row view redraws just that row without
                                // notifyDataSetChanged.
                                storyAdapter.getView(storyIndex, view, listView);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private class StoryMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the fragment is detached are dropped entirely, including
            // the super call.
            if (isAdded()) {
                switch (msg.what) {
                    // StoryMsgEngine通知
                    case 535:
                        startLoadingOnce();
                        break;

                    // 刷新列表
                    case 4136:
                        if (isAdded() && storyAdapter != null) {
                            storyAdapter.notifyDataSetChanged();
                        }
                        break;

                    // 快照发送状态
                    case 4162:
                        // For this kind msg.obj is cast to Snapshot; the count goes up only for
                        // story sends whose send_step equals 6.
                        Snapshot snapshot = (Snapshot) msg.obj;
                        if (snapshot.is_send_story && snapshot.send_step == 6) {
                            StoryEngine.addMyStoryNum();
                            updateStoryCounts(StoryEngine.getMyStoryNum(), -1);
                        }
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
