/*
 * Shows a story list in a ListView, with a "my story" header row above the adapter rows and a
 * school footer below them. onCreateView builds the list, onViewCreated fills it from the cached
 * story index, and onResume requests a fresh index at most once an hour and starts the list load
 * task only on the first resume. One Handler is registered with two NotifierRegistry notifiers for
 * the fragment's whole life and with StoryMsgEngine while the view exists; it turns messages into
 * reloads, adapter refreshes or a new own-story count. That count is kept in myStoryNum, saved
 * through StoryEngine and shown in the header's state text.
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
import com.lorvelix.components.story.model.net.data.StoryIndexInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.adapter.StoryListAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StorySchoolController;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class StoryFragment extends QDFragment implements View.OnClickListener {

    private static final String TAG = StoryFragment.class.getSimpleName();

    private View rootView;

    /**
     * Set when the view is built and used only to log how long onCreateView took.
     */
    private long createTime;

    private ListView listView;

    private Handler handler;

    /**
     * Header views bound in setupMyStoryHeader; they stay null until onCreateView has run, which
     * refreshMyStoryAvatar checks for.
     */
    private ImageView avatarView;

    private TextView nickView;

    private TextView stateView;

    private StorySchoolController schoolController;

    private View schoolFooter;

    private View myStoryHeader;

    // 上次加载时间
    private long lastLoadTime = 0;

    /**
     * Lets onResume start the list load only once; later loads come from message 535.
     */
    boolean firstResume = true;

    Dialog dialog = null;

    StoryListAdapter adapter;

    List<StoryUserInfo> users = new ArrayList<>();

    List<StoryUserInfo> storyUsers = new ArrayList<>();

    /**
     * Guards startStoryLoad against a second LoadStoryListTask; it is set true there and never
     * cleared in this class.
     */
    boolean loading = false;

    int myStoryNum = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without a Looper binds to the thread running onCreate, so notifier
        // messages are handled on that thread.
        handler = new StoryFragmentHandler();
        // Registered here and removed only in onDestroy, so messages keep arriving while the view
        // is gone; handleMessage drops them when the fragment is detached.
        NotifierRegistry.getInstance().notifier4136.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4162.registerObserver(handler);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        createTime = System.currentTimeMillis();
        rootView = inflater.inflate(R.layout.fragment_story, container, false);
        listView = (ListView) rootView.findViewById(R.id.buddy_list);
        listView.setOnItemClickListener(new StoryItemClickListener(this));
        listView.setOnItemLongClickListener(new StoryItemLongClickListener(this));
        // Footer and header are added before setAdapter so the ListView wraps the adapter with
        // them; the header shifts every data row down by one list position.
        setupSchoolFooter(inflater);
        setupMyStoryHeader(inflater);
        adapter = new StoryListAdapter(getActivity());
        listView.setAdapter(adapter);
        long nowTime = System.currentTimeMillis();
        LogUtil.verbose(TAG, ">>>>>> time:" + (nowTime - createTime));
        return rootView;
    }

    /**
     * The dialog lists story_buddy_menus_arr under the user's display name and hands the choice to
     * StoryDeleteItemListener; nothing is shown when detached, since getResources needs an
     * attached fragment.
     */
    void showBuddyMenu(int position, final StoryUserInfo storyUserInfo) {
        final String name = CommonUtil.getDisplayName(storyUserInfo.userInfo.jid, storyUserInfo.userInfo.nickname);
        if (isAdded()) {
            List<String> menus = Arrays.asList(getResources().getStringArray(R.array.story_buddy_menus_arr));
            dialog = DialogUtils.generateListDialog(getActivity(), menus, name, new StoryDeleteItemListener(this, storyUserInfo));
            dialog.show();
        }
    }

    /**
     * 加载故事索引数据
     */
    private void loadStoryIndex() {
        StoryRequestData requestData = new StoryRequestData();
        // The reply goes to StoryIndexCallBack, which is given this fragment.
        requestData.getStoryIndex(new StoryIndexCallBack(this));
    }

    /**
     * Any non-null index resets the own-story count: a missing myStory, an empty storynum or
     * unparsable text all give 0. For example "12" gives 12, while "12a" prints the exception and
     * gives 0. A null index changes nothing.
     */
    void applyStoryIndex(StoryIndexInfo storyIndex) {
        if (storyIndex != null) {
            int mynum = 0;
            if (storyIndex.myStory != null) {
                if (!TextUtils.isEmpty(storyIndex.myStory.storynum)) {
                    try {
                        mynum = Integer.valueOf(storyIndex.myStory.storynum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateMyStoryNum(mynum);
            adapter.setHotUsers(storyIndex.hotUser);
        }
    }

    /**
     * 列表中是否包含jid用户
     *
     * @param users
     * @param jid
     */
    boolean containsJid(List<StoryUserInfo> users, String jid) {
        // Linear scan that returns true on the first element whose jid equals the given one; an
        // empty list gives false.
        for (StoryUserInfo u : users) {
            if (u.userInfo.jid.equals(jid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The isAdded check drops messages that arrive while detached; codes other than the three
     * below fall through to Handler.handleMessage.
     */
    private class StoryFragmentHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // 535 comes from StoryMsgEngine and starts a list load unless one is already
                // running.
                case 535:
                    startStoryLoad();
                    break;
                case 4136:
                    if (isAdded() && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4162:
                    Snapshot sp = (Snapshot) msg.obj;
                    // The count rises only for snapshots flagged as story sends with send_step 6;
                    // StoryEngine holds the count, and updateMyStoryNum saves and shows it.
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

    private void startStoryLoad() {
        // When loading is already true the call is ignored, so message 535 and the first resume
        // never start a second task from here.
        if (!loading) {
            loading = true;
            new LoadStoryListTask(this).start();
        }
    }

    /**
     * The count is saved even when detached, but the header text is written only while attached,
     * formatted through story_stat_count_3_days.
     */
    private void updateMyStoryNum(int num) {
        myStoryNum = num;
        StoryEngine.saveMyStoryNum(myStoryNum);
        if (isAdded()) {
            String stat3day = getString(R.string.story_stat_count_3_days);
            stateView.setText(String.format(stat3day, num));
        }
    }

    private void setupMyStoryHeader(LayoutInflater inflater) {
        myStoryHeader = inflater.inflate(R.layout.item_story_me, null);
        avatarView = (ImageView) myStoryHeader.findViewById(R.id.avatar);
        nickView = (TextView) myStoryHeader.findViewById(R.id.nick);
        // The title is fixed text; stateView later receives the count from updateMyStoryNum.
        nickView.setText("我的故事");
        stateView = (TextView) myStoryHeader.findViewById(R.id.state);

        View line = myStoryHeader.findViewById(R.id.bottom_line);
        line.setVisibility(View.GONE);

        View entryView = myStoryHeader.findViewById(R.id.layout_hor);
        // Only the layout_hor area of the header reacts to taps.
        entryView.setOnClickListener(new StoryEntryClickListener(this));

        // The avatar is drawn before the header is attached, and onResume draws it again to pick
        // up changes.
        refreshMyStoryAvatar();
        listView.addHeaderView(myStoryHeader);
    }

    private void setupSchoolFooter(LayoutInflater inflater) {
        schoolFooter = inflater.inflate(R.layout.item_story_school, null);
        // Footer content and taps are handled by StorySchoolController; onResume asks it to
        // re-check its state.
        schoolController = new StorySchoolController(schoolFooter);
        schoolController.setOnItemClickLitener(new OpenSchoolEditListener(this));
        listView.addFooterView(schoolFooter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.verbose(TAG, "onViewCreated");
        // Removed in onDestroyView, which runs before onDestroy clears the handler, so 535 reaches
        // the handler only while a view exists.
        StoryMsgEngine.getInstance().registNotify(535, handler);
        // The cached index is applied at once, so the header count and hot users appear before any
        // network reply.
        StoryIndexInfo storyIndex = CacheDAO.getInstance().getCache("story_index_cache", StoryIndexInfo.class);
        applyStoryIndex(storyIndex);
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
            // Without a current user the entrance screen opens and this activity finishes before
            // any load starts.
            startActivity(new Intent(getActivity(), EntranceActivity.class));
            getActivity().finish();
            return;
        }
        // 1000*60*60 is 3,600,000 ms, one hour. lastLoadTime starts at 0, so the first resume
        // always requests the index, while a resume 30 minutes later does not.
        if (System.currentTimeMillis() - lastLoadTime > 1000 * 60 * 60) {
            lastLoadTime = System.currentTimeMillis();
            loadStoryIndex();
        }
        if (firstResume) {
            firstResume = false;
            startStoryLoad();
        }
        if (schoolController != null) {
            schoolController.checkSchoolState();
        }
        refreshMyStoryAvatar();
        // The StoryEngine count is shown on every resume, replacing what the header showed before.
        updateMyStoryNum(StoryEngine.getMyStoryNum());

    }

    public void refreshMyStoryAvatar() {
        if (isAdded() && avatarView != null) {
            BitmapUtils.displayLocalAvatar(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Request code 0x30; the onActivityResult parameter shadows this field, hence the
     * class-qualified comparison.
     */
    static int requestCode = 0x30;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose(TAG, "onActivityResultrequestCode:" + requestCode + ", resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == StoryFragment.requestCode) {
            if (data != null) {
                // Both extras default to -1, so a missing position or count ends the method
                // without changes.
                int hotPosition = data.getIntExtra("story.index.click", -1);
                if (hotPosition < 0 || listView == null || adapter == null) {
                    return;
                }
                int num = data.getIntExtra("story.index.num", -1);
                if (num >= 0) {
                    Object o = adapter.getItem(hotPosition);
                    // Only a HotUser item is changed: its storynum takes the returned count as
                    // text, so 5 becomes "5".
                    if (o instanceof StoryIndexInfo.HotUser) {
                        StoryIndexInfo.HotUser hotUser = (StoryIndexInfo.HotUser) adapter.getItem(hotPosition);
                        hotUser.storynum = String.valueOf(num);
                    }
                    // Only a visible row is redrawn, and list position i holds data position i-1
                    // because of the header. With first=2 and hotPosition 3, i=4 matches, and
                    // child 2 is rebound by passing the existing row view to getView.
                    int first = listView.getFirstVisiblePosition();
                    int last = listView.getLastVisiblePosition();
                    for (int i = first; i <= last; i++) {
                        // 列表位置比数据位置多一个头部视图
                        if (hotPosition == i - 1) {
                            View view = listView.getChildAt(i - first);
                            adapter.getView(hotPosition, view, listView);
                            break;
                        }
                    }
                }
            }
        }
    }
}
