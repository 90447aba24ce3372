/*
 * Builds a two-tab screen, each tab in its own pull-to-refresh layout, and switches between them
 * with a radio group whose underline slides. One list carries headers for a Bluetooth offline-chat
 * entry and for several add-friend actions. The other carries friend-state sections plus group and
 * friend counters that background AsyncTasks fill in. A MessageHandler registered with nine
 * NotifierRegistry notifiers turns broadcast messages into count reloads, friend-state refreshes
 * and LAN avatar redraws. The share path runs saveAndShareTemplate, then a DataFetcher callback
 * into renderTemplate, which lays out an off-screen card; saveAndShare then writes it to a JPEG
 * and sends it to QQ or WeChat.
 */
package com.lorvelix.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.FindUser;
import com.lorvelix.entity.FriendStateRes;
import com.lorvelix.entity.TempClass;
import com.lorvelix.entity.User;
import com.lorvelix.group.BuddyFinder;
import com.lorvelix.group.DataFetcher;
import com.lorvelix.group.LanChatManager;
import com.lorvelix.group.StatusManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.network.http.data.result.StatusResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.AddNearBuddyActivity;
import com.lorvelix.ui.activity.EntranceActivity;
import com.lorvelix.ui.activity.InviteContactActivity;
import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.ScanQrCodeActivity;
import com.lorvelix.ui.activity.SearchJidActivity;
import com.lorvelix.ui.adapter.FindUserAdapter2;
import com.lorvelix.ui.adapter.RecentUpdateAdapter;
import com.lorvelix.ui.refresh.SyPullToRefreshLayout;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FriendStateListView;
import com.lorvelix.ui.view.MsgMediaViewUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.ui.view.RecommendListView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜友好友Fragment
 */
public class BuddyFragment extends QDFragment implements View.OnClickListener {

    /**
     * Log tag, used here only for the view-creation timing line.
     */
    static final String TAG = BuddyFragment.class.getSimpleName();

    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000), the minimum gap onResume needs since
     * lastRefreshTime before it starts another friend-state refresh.
     */
    private static final int REFRESH_INTERVAL = 60 * 60 * 1000;
    private ListView buddyList;
    private ListView destinyList;
    private View rootView;
    SyPullToRefreshLayout refreshView;
    SyPullToRefreshLayout refreshView2;
    private LinearLayout noNetList;
    private TextView noNetSwitch;
    /**
     * Built lazily on the first tap of the offline-chat entry and reused on later taps.
     */
    Dialog bluetoothDialog;
    private ImageView iconUnlineError;
    private View noNetTextContainer;

    private TextView myGroupsNum;
    private TextView myBuddyNum;
    private View searchLayout;
    private View buddyListHeader;
    private FriendStateListView friendsBdView;
    private FriendStateListView recentActView;
    private FriendStateListView inTravView;
    TextView recommendNullText;
    private RecommendListView recommendList;

    /**
     * Replaced on every onCreateView call; the previous instance is unregistered first so the
     * notifiers do not keep delivering to a stale handler.
     */
    Handler handler;
    RecentUpdateAdapter buddyAdapter;
    FindUserAdapter2 destinyAdapter;
    private View dividerView;
    private RadioGroup tabRadioGroup;
    private View tabLayout;
    RadioButton acrossTab;
    private RadioButton buddyTab;
    private View acrossLine;
    private View buddyLine;
    View destinyBottom;

    private LinearLayout lanAvatarLayout;
    private TextView lanNumText;
    private ImageView intoIcon;
    TextView recentNewText;

    /**
     * Backing list handed to RecentUpdateAdapter in onCreateView.
     */
    List<StatusResult.User> buddyUsers = new ArrayList<>();
    private ArrayList<FindUser> destinyUsers = new ArrayList<>();

    private QdProgressDialog loadingDialog;
    /**
     * Handshake flag for the share card, shared with the background-image listener, which receives
     * this fragment. renderTemplate clears it at the start and checks it after adding the layers.
     * Whichever side finds it already true calls saveAndShare.
     */
    boolean tempReady = false;

    /**
     * When true, message 4116 is ignored instead of starting a friend-state refresh.
     */
    private boolean refreshBlocked = false;
    /**
     * The most recent refresh task; refreshFriendStates cancels it before starting a new one, so
     * only one is meant to be live.
     */
    private RefreshTask refreshTask;
    /**
     * Starts at 0, so the first onResume always passes the interval check: the current time minus
     * 0 is far above 3,600,000.
     */
    private long lastRefreshTime = 0;
    private TextView displayZm;

    /**
     * Display width in pixels. It sizes the share card and sets the tab underline's slide
     * distance.
     */
    private int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below need a fixed order: rootView must exist before initTabs looks up views
        // in it, and the refresh layouts must be found before showRefreshLayout toggles them.
        super.onCreateView(inflater, container, savedInstanceState);
        // The entry bounce only plays when the host is MainActivity; instanceof is already false
        // for a null activity.
        if (getActivity() instanceof MainActivity) {
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.playBounce();
                }
            }
        }
        rootView = inflater.inflate(R.layout.fragment_buddy, null);
        // Start timestamp for the elapsed-time log written after the notifiers are registered.
        long start = System.currentTimeMillis();
        WindowManager wmManager = getActivity().getWindowManager();
        screenWidth = wmManager.getDefaultDisplay().getWidth();
        initTabs();

        // A non-null handler means the view is being recreated on the same fragment instance.
        // Unregistering it first keeps each notifier from holding two handlers.
        if (handler != null) {
            unregisterHandler();
        }
        handler = new MessageHandler();

        buddyList = (ListView) rootView.findViewById(R.id.buddy_list);
        destinyList = (ListView) rootView.findViewById(R.id.destiny_list);

        refreshView = (SyPullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshView2 = (SyPullToRefreshLayout) rootView.findViewById(R.id.refresh_view2);
        // The two layouts get different listener classes, each holding this fragment.
        refreshView.setOnRefreshListener(new BuddyRefreshListener(this));
        refreshView2.setOnRefreshListener(new RefreshListener(this));

        // 添加【无网聊天】的入口
        View noNetHeader = inflater.inflate(R.layout.wlan_buddy_header, null);
        noNetSwitch = (TextView) noNetHeader.findViewById(R.id.buddy_no_net_switch);
        noNetList = (LinearLayout) noNetHeader .findViewById(R.id.buddy_no_net_list);
        lanAvatarLayout = (LinearLayout) noNetHeader.findViewById(R.id.lan_avatar_layout);
        lanNumText = (TextView) noNetHeader.findViewById(R.id.lan_num_tv);
        noNetTextContainer = noNetHeader.findViewById(R.id.no_net_txt_contioner);
        iconUnlineError = (ImageView) noNetHeader.findViewById(R.id.icon_unline_error);
        noNetHeader.findViewById(R.id.buddy_no_net_layout).setOnClickListener(this);
        noNetSwitch.setOnClickListener(this);
        // Added before the add-friend header, so the offline-chat entry sits at the top of the
        // list.
        destinyList.addHeaderView(noNetHeader);

        View header = inflater.inflate(R.layout.sy_list_header, null);
        dividerView = header.findViewById(R.id.divider_view);
        header.findViewById(R.id.add_buddy_face).setOnClickListener(this);
        header.findViewById(R.id.add_buddy_search).setOnClickListener(this);
        header.findViewById(R.id.scan_qrcode).setOnClickListener(this);
        header.findViewById(R.id.buddy_contracts).setOnClickListener(this);
        header.findViewById(R.id.add_buddy_qq).setOnClickListener(this);
        header.findViewById(R.id.add_buddy_wechat).setOnClickListener(this);
        destinyList.addHeaderView(header);

        // The footer and its invite button both route to onClick; the recommend views inside it
        // are hidden just below.
        destinyBottom = inflater.inflate(R.layout.destiny_invite_bottom, null);
        recommendList = (RecommendListView) destinyBottom.findViewById(R.id.recommend_list);
        recommendNullText = (TextView) destinyBottom.findViewById(R.id.recommend_null_tv);
        intoIcon = (ImageView) destinyBottom.findViewById(R.id.into);
        View inviteBtn = destinyBottom.findViewById(R.id.invite_buddy_btn);
        inviteBtn.setOnClickListener(this);
        destinyBottom.setOnClickListener(this);
        // buddyList gets its own copy of this footer further down.
        destinyList.addFooterView(destinyBottom);

        // 移除推荐列表和间隔线的view
        destinyBottom.findViewById(R.id.recommend_view).setVisibility(View.GONE);
        destinyBottom.findViewById(R.id.divider_view).setVisibility(View.GONE);

        // Headers and footers are attached before setAdapter because older ListView versions
        // reject addHeaderView once an adapter is set.
        destinyAdapter = new FindUserAdapter2(getActivity(), destinyUsers, R.layout.buddy_contract_item);
        destinyList.setAdapter(destinyAdapter);

        // Holds the three friend-state sections and the group and friend shortcuts. The search row
        // is hidden, and so are the counters until a positive count arrives.
        buddyListHeader = inflater.inflate(R.layout.buddy_list_header, null);
        searchLayout = buddyListHeader.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
        friendsBdView = (FriendStateListView) buddyListHeader.findViewById(R.id.friends_bd_view);
        recentActView = (FriendStateListView) buddyListHeader.findViewById(R.id.recent_act_view);
        inTravView = (FriendStateListView) buddyListHeader.findViewById(R.id.in_trav_view);

        recentNewText = (TextView)buddyListHeader.findViewById(R.id.recent_new);
        buddyListHeader.findViewById(R.id.my_groups).setOnClickListener(new MyGroupClickListener(this));
        buddyListHeader.findViewById(R.id.my_Buddy).setOnClickListener(new MyBuddyClickListener(this));
        myGroupsNum = (TextView) buddyListHeader.findViewById(R.id.my_groups_num);
        // Shown again only by showGroupCount or message 4117 with a count above zero.
        myGroupsNum.setVisibility(View.GONE);
        myBuddyNum = (TextView) buddyListHeader.findViewById(R.id.my_buddy_num);
        myBuddyNum.setVisibility(View.GONE);
        buddyAdapter = new RecentUpdateAdapter(getActivity(), buddyUsers);
        buddyList.addHeaderView(buddyListHeader);
        // Set up with the same listeners and hidden views as destinyBottom, so both footers behave
        // alike.
        View buddyBottom = inflater.inflate(R.layout.destiny_invite_bottom, null);
        buddyBottom.findViewById(R.id.invite_buddy_btn).setOnClickListener(this);
        buddyBottom.setOnClickListener(this);
        buddyBottom.findViewById(R.id.recommend_view).setVisibility(View.GONE);
        buddyBottom.findViewById(R.id.divider_view).setVisibility(View.GONE);
        buddyList.addFooterView(buddyBottom);
        // Set after the header and footer for the same ListView ordering rule as destinyList.
        buddyList.setAdapter(buddyAdapter);

        displayZm = (TextView) rootView.findViewById(R.id.display_zm);
        displayZm.setVisibility(View.INVISIBLE);

        // Opens on the first tab without the underline animation, matching acrossTab being checked
        // in initTabs.
        showRefreshLayout(true, false);
        // Both counts are read off the main thread and shown in onPostExecute.
        loadGroupCount();
        loadBuddyCount();
        // This list of nine notifiers must stay identical to the one in unregisterHandler, or an
        // unmatched registration would outlive the fragment.
        NotifierRegistry.getInstance().notifier258.registerObserver(handler);
        NotifierRegistry.getInstance().notifier259.registerObserver(handler);
        NotifierRegistry.getInstance().notifier257.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4116.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4117.registerObserver(handler);
        NotifierRegistry.getInstance().notifier263.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4149.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4167.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4168.registerObserver(handler);
        long end = System.currentTimeMillis();
        LogUtil.verbose(TAG, ">>>>>> time:" + (end - start));

        // Shows the last friend-state JSON cached in GifSettings straight away, before any network
        // answer. A null or empty string skips this, and a null parse result leaves the sections
        // untouched.
        String explore = (String) GifSettings.getInstance().getSetting("mFriendStateRes");
        if (explore != null&&explore.length()>0) {
            friendStateRes = new Gson().fromJson(explore, FriendStateRes.class);
            if (friendStateRes != null) {
                fillFriendStateLists();
            }
        }

        // Requests fresh friend states without the clear flag; message 4149 later calls this with
        // true.
        loadBuddies(false);
        return rootView;
    }

    /**
     * Draws one of three states for the offline-chat header. With LAN chat off, it shows prompt
     * text and no error icon. With LAN on but no Bluetooth adapter, or one that is off, it shows
     * the error icon and asks for Bluetooth. With LAN on and Bluetooth on, it shows avatars of the
     * online users.
     */
    private void showLanAvatars(ViewGroup lanAvatarLayout) {
        if (LanChatManager.isLanEnabled()) {
            // 判断蓝牙是否开启
            if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                noNetTextContainer.setVisibility(View.GONE);
                // The avatar row is rebuilt from empty on every call, so repeated notifier
                // messages do not stack duplicate avatars.
                ArrayList<UserInfo> onlineUsers = LanChatManager.getInstance().getOnlineUsers();
                lanAvatarLayout.removeAllViews();
                int avatarSize = SystemUtils.dpToPx(getContext(), 20.0F);
                int margin = SystemUtils.dpToPx(getContext(), 3.0F);
                if (onlineUsers != null && onlineUsers.size() > 0) {
                    noNetList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < onlineUsers.size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                        params.setMargins(margin, 0, margin, 0);
                        QdAvatarView qqAvatarView = new QdAvatarView(getContext());
                        BitmapUtils.displayUserAvatar(qqAvatarView, onlineUsers.get(i));
                        lanAvatarLayout.addView(qqAvatarView, params);
                    }

                    // Every online user gets an avatar, but the numeric badge appears only above
                    // five: six users show "6", five users show none.
                    if (onlineUsers.size() > 5) {
                        lanNumText.setVisibility(View.VISIBLE);
                        lanNumText.setText("" + onlineUsers.size());
                    } else {
                        lanNumText.setVisibility(View.GONE);
                    }
                } else {
                    lanNumText.setVisibility(View.GONE);
                    noNetList.setVisibility(View.GONE);
                }
            } else {
                noNetTextContainer.setVisibility(View.VISIBLE);
                noNetList.setVisibility(View.GONE);
                iconUnlineError.setVisibility(View.VISIBLE);
                noNetSwitch.setText("请开启蓝牙");
            }
        } else{
            noNetTextContainer.setVisibility(View.VISIBLE);
            noNetList.setVisibility(View.GONE);
            iconUnlineError.setVisibility(View.GONE);
            noNetSwitch.setText("点击开启此功能");
        }

    }

    /**
     * Friend-state data read by fillFriendStateLists, which needs it non-null; onCreateView sets
     * it from the cached JSON.
     */
    FriendStateRes friendStateRes;

    /**
     * Does nothing when no user is logged in. Otherwise it issues two independent queries: the
     * user's own status, whose callback gets the clear flag, and the friend list.
     */
    final void loadBuddies(boolean clear) {
        // status
        if (CurrentUser.getUser() != null) {
            StatusManager.getInstance().queryStatus(CurrentUser.getUser().jid, null, new FriendStateCallback(this, clear));
            // friendList
            StatusManager.getInstance().queryStatusWithCallback(new FriendListCallback(this));
        }
    }

    /**
     * Fills three sections the same way: each is visible only when its list is non-null and
     * non-empty, and gets its own title, code and click listener. The casts require the getters to
     * return ArrayList instances, or a ClassCastException is thrown.
     */
    final void fillFriendStateLists() {
        //生日好友开始；
        ArrayList<User> friends_bd = (ArrayList<User>) friendStateRes.getFriends_bd();
        if (null != friends_bd && friends_bd.size() > 0) {
            friendsBdView.setVisibility(View.VISIBLE);
            friendsBdView.setOnItemClickLitener(new BuddyRecentItemListener(this, friends_bd));
            friendsBdView.upDateUi("快过生日", friends_bd, 101);
        } else {
            friendsBdView.setVisibility(View.GONE);
        }

        //最近活跃好友
        ArrayList<User> recent_act = (ArrayList<User>) friendStateRes.getRecent_act();
        if (null != recent_act && recent_act.size() > 0) {
            recentActView.setVisibility(View.VISIBLE);
            recentActView.upDateUi("刚刚活跃", recent_act, 100);
            recentActView.setOnItemClickLitener(new BuddyListItemListener(this, recent_act));
        } else {
            recentActView.setVisibility(View.GONE);
        }

        //旅途中好友
        ArrayList<User> in_trav = (ArrayList<User>) friendStateRes.getIn_trav();
        if (null != in_trav && in_trav.size() > 0) {
            inTravView.setVisibility(View.VISIBLE);
            inTravView.upDateUi("旅途中", in_trav, 102);
            inTravView.setOnItemClickLitener(new BuddyFriendItemListener(this, in_trav));

        } else {
            inTravView.setVisibility(View.GONE);
        }

    }

    /**
     * Must run after rootView is inflated, because every view it touches is looked up in rootView.
     */
    private void initTabs() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_button);
        acrossTab = (RadioButton) rootView.findViewById(R.id.tab_across);
        buddyTab = (RadioButton) rootView.findViewById(R.id.tab_buddy);
        acrossLine = rootView.findViewById(R.id.tab_across_line);
        buddyLine = rootView.findViewById(R.id.tab_buddy_line);

        // Because the listener is attached first, the setChecked call below also reaches
        // BuddyRadioListener if the button was not already checked.
        tabRadioGroup.setOnCheckedChangeListener(new BuddyRadioListener(this));

        buddyLine.setVisibility(View.GONE);
        acrossTab.setChecked(true);

        // The tab bar is moved 35dp up and then animated back to translationY 0 over 500 ms with
        // overshoot, so it drops into place with a small bounce.
        tabLayout.setY(tabLayout.getY() - SystemUtils.dpToPx(getActivity(), 35.0F));
        tabLayout.setVisibility(View.VISIBLE);
        animateTranslationY(tabLayout, 0, 500, new AnimEndListener(this));
    }

    /**
     * With across true, it shows refreshView and slides the underline only when needAnim is set.
     * With across false, it always slides the underline and shows refreshView2.
     */
    void showRefreshLayout(boolean across, boolean needAnim) {
        if (across) {
            if (needAnim) {
                slideTabLine(across);
            }
            refreshView.setVisibility(View.VISIBLE);
            refreshView2.setVisibility(View.GONE);
        } else {
            slideTabLine(across);
            refreshView.setVisibility(View.GONE);
            refreshView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates from the view's current translationY to the given value. TranslationEndListener
     * wraps the caller's listener so it can be told when the animation ends.
     */
    private void animateTranslationY(View view, float translationY, long duration, MsgMediaViewUtils.AnimListener endListener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", translationY));
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(duration);
        animator.addListener(new TranslationEndListener(this, endListener));
        animator.start();
    }

    /**
     * Only acrossLine moves; the slide distance is the screen width minus 180dp. For example, on a
     * 1080px screen where 180dp is 540px, the line slides 540px right for the second tab and back
     * to 0 for the first.
     */
    private void slideTabLine(boolean across) {
        int offset = screenWidth - SystemUtils.dpToPx(getActivity(), 180.0F);
        TranslateAnimation animation = null;
        if (across) {
            animation = new TranslateAnimation(offset, 0, 0, 0);
        } else {
            animation = new TranslateAnimation(0, offset, 0, 0);
        }
        // Fill-after keeps the line at its end position, because a view animation does not move
        // the view itself.
        animation.setFillAfter(true);
        animation.setDuration(100);
        acrossLine.startAnimation(animation);
    }

    /**
     * A new task per call, since an AsyncTask instance can execute only once. The String[] passed
     * here arrives as the params array that doInBackground casts.
     */
    private void loadGroupCount() {
        new GroupCountTask().execute(new String[0]);
    }

    /**
     * Also called on every onResume, so the friend counter follows changes made on other screens.
     */
    private void loadBuddyCount() {
        new BuddyCountTask().execute(new String[0]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** Takes the handler off the nine notifiers it listens to. */
    private void unregisterHandler() {
        NotifierRegistry.getInstance().notifier258.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier259.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier257.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4116.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4117.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier263.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4149.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4167.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4168.unRegisterObserver(handler);
    }

    @Override
    public void onDestroy() {
        // Unregistered while the field still points at the registered handler; nulling it first
        // would unregister nothing.
        unregisterHandler();
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the screen, including the first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no logged-in user, the host activity is replaced by EntranceActivity and the rest
        // of the refresh is skipped.
        if (CurrentUser.getUser() == null) {
            startActivity(new Intent(getActivity(), EntranceActivity.class));
            getActivity().finish();
        } else {
            showLanAvatars(lanAvatarLayout);
            loadBuddyCount();
            // For example, lastRefreshTime 0 always passes. A resume 30 minutes after a refresh
            // skips, since 1,800,000 is not greater than 3,600,000.
            if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL) {
                lastRefreshTime = System.currentTimeMillis();
                refreshFriendStates(true);
            }
            // Redraws the list and the three sections from whatever data they currently hold.
            buddyAdapter.notifyDataSetChanged();
            friendsBdView.notifyDataSetChanged();
            recentActView.notifyDataSetChanged();
            inTravView.notifyDataSetChanged();
        }
    }

    /**
     * Uses the raw AsyncTask type. The cast to String[] works because execute receives a String[]
     * as its varargs array.
     */
    class BuddyCountTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return getBuddyCount((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread with the Integer from UserInfo.getBuddyCount.
            showBuddyCount((Integer) o);
        }

        protected Integer getBuddyCount(String... params) {
            return UserInfo.getBuddyCount();
        }

        /**
         * Zero or negative hides the badge instead of showing "0".
         */
        protected void showBuddyCount(Integer result) {
            if (result > 0) {
                myBuddyNum.setText(String.valueOf(result));
                myBuddyNum.setVisibility(View.VISIBLE);
            } else {
                myBuddyNum.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    class GroupCountTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return getGroupCount((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showGroupCount((Integer) result);
        }

        protected Integer getGroupCount(String... params) {
            return GroupInfo.getGroupCount();
        }

        protected void showGroupCount(Integer result) {
            if (result > 0) {
                myGroupsNum.setText(String.valueOf(result));
                myGroupsNum.setVisibility(View.VISIBLE);
            } else {
                myGroupsNum.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Dispatches on msg.what; codes with no case fall through to default and are ignored.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 263:
                    loadGroupCount();
                    break;
                case 2009: { //刷新停止
                    refreshView2.finishRefresh(0);
                    break;
                }
                case 4097: {
                    showToast(R.string.delete_failed);
                    break;
                }
                case 4116: {
                    // A notifier-driven refresh, started without the "1" argument that onResume
                    // passes.
                    if(!refreshBlocked){
                        refreshFriendStates(false);
                    }

                    break;
                }
                case 4117: {
                    // Message 4117 must carry the group count as an Integer in obj.
                    int gcount = (Integer) msg.obj;
                    if (gcount > 0) {
                        myGroupsNum.setText(String.valueOf(gcount));
                        myGroupsNum.setVisibility(View.VISIBLE);
                    } else {
                        myGroupsNum.setVisibility(View.GONE);
                    }
                    break;
                }
                case 4149:
                    // Reloads friend states with the clear flag set.
                    loadBuddies(true);
                    break;
                // Both LAN notifiers redraw the offline-chat avatars from the current online-user
                // list.
                case 4167:
                    showLanAvatars(lanAvatarLayout);
                    break;
                case 4168:
                    showLanAvatars(lanAvatarLayout);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent, given a target class only by the case that starts an activity.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.invite_buddy_btn:
                intent.setClass(getActivity(), InviteContactActivity.class);
                intent.putExtra("mode", 0);
                startActivity(intent);
                break;
            case R.id.add_buddy_search:
                intent.setClass(getActivity(), SearchJidActivity.class);
                startActivity(intent);
                break;
            case R.id.scan_qrcode:
                intent.setClass(getActivity(), ScanQrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.add_buddy_face:
                intent.setClass(getActivity(), AddNearBuddyActivity.class);
                startActivity(intent);
                break;
            case R.id.add_buddy_qq:
                saveAndShareTemplate(1);
                break;
            case R.id.add_buddy_wechat:
                saveAndShareTemplate(2);
                break;
            // Until the "unline_access_tips" preference is true, tapping shows a dialog asking to
            // turn on Bluetooth. After that, LAN chat is enabled and LanChatActivity opens
            // directly.
            case R.id.buddy_no_net_layout: {
                if (!PrefsUtils.getBoolean(getContext(), "qdconfig", "unline_access_tips", false)) {
                    // Created once with OpenLanChatListener and DismissDialogListener. The
                    // isShowing check keeps a second tap from showing it again.
                    if (bluetoothDialog == null) {
                        bluetoothDialog = DialogUtils.generateDialog(getContext(), "\"无网聊天\"需要使用蓝牙，是否需要开启？", "开启", "取消", new OpenLanChatListener(this), new DismissDialogListener(this));
                    }
                    if (!bluetoothDialog.isShowing()) {
                        bluetoothDialog.show();
                    }
                } else {
                    // Enabled before the activity starts, so later showLanAvatars calls take the
                    // enabled branches.
                    LanChatManager.setLanEnabled(true);
                    Intent lanChatIntent = new Intent();
                    lanChatIntent.setClass(getActivity(), LanChatActivity.class);
                    startActivity(lanChatIntent);
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called with whether the destiny list came back empty: true hides the divider and false
     * shows it.
     */
    public void showEmptyView(boolean flag) {
        if (flag) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any previous task, with interruption allowed, before starting a new one. Passing
     * true sends the single argument "1"; false sends an empty argument array.
     */
    final void refreshFriendStates(boolean refresh) {
        if (null != refreshTask) {
            refreshTask.cancel(true);
        }
        refreshTask = new RefreshTask();
        if (refresh)
            refreshTask.execute(new String[]{"1"});
        else
            refreshTask.execute(new String[0]);
    }

    /**
     * The background step only starts BuddyFinder's lookup. Results arrive through
     * FindBuddyCallback, and onPostExecute receives null.
     */
    class RefreshTask extends AsyncTask {
        /**
         * Lets code holding this task, such as FindBuddyCallback, reach the enclosing fragment.
         */
        final BuddyFragment fragment = BuddyFragment.this;
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((String[]) params);
        }

        /**
         * Returns null at once, so the task counts as finished while the lookup's callback may
         * still be pending.
         */
        protected Object fetchData(String... params) {
            BuddyFinder.getInstance().fetchNearbyBuddies(new FindBuddyCallback(this));
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * The loading dialog opened here is dismissed at the end of saveAndShare. The share type (1
     * QQ, 2 WeChat) rides along in TempDataCallback.
     */
    private void saveAndShareTemplate(int type) {
        showLoading("正在加载...", true);
        DataFetcher.getInstance().fetch(new TempDataCallback(this, type));
    }

    /**
     * Lays out the share card in the temp_view container, scaled to the screen width. Only the
     * first layout in the template list is used, and every layer coordinate and size is multiplied
     * by the same ratio.
     */
    void renderTemplate(TempClass tc, int type) {
        tempReady = false;
        RelativeLayout tempView = (RelativeLayout) rootView.findViewById(R.id.temp_view);
        RelativeLayout.LayoutParams tempLp = (RelativeLayout.LayoutParams) tempView.getLayoutParams();
        // INVISIBLE rather than GONE, so the container still gets laid out and can be drawn into a
        // bitmap later.
        tempView.setVisibility(View.INVISIBLE);
        final int tw = screenWidth;
        TempClass.LayoutTemp temp = tc.getList().get(0);
        // For example, a 1080px screen and a 720px-wide background give a ratio of 1.5, so a
        // 1280px-high background makes th 1920.
        float ratio = (float) tw / temp.getBackground().getWidth();
        final int th = (int) (temp.getBackground().getHeight() * ratio);
        tempLp.height = th;
        tempView.removeAllViews();
        tempView.setBackgroundColor(0xffffff);
        ImageView bgView = new ImageView(getContext());
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        tempView.addView(bgView, new RelativeLayout.LayoutParams(-1, -1));
        bgView.setBackgroundColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        ImageLoader.getInstance()
                .loadImage(temp.getBackground().getUrl(), new BackgroundLoadListener(this, temp, bgView, tw, th, tempView, type));

        for (TempClass.TempLayer layer : temp.getLayer()) {
            // A layer of type "qrcode" becomes a square image, layer width times ratio on both
            // sides, holding the current user's QR code on white; any other type becomes a text
            // view.
            if (layer.getType().equals("qrcode")) {
                ImageView iv = new ImageView(getContext());
                QrCodeUtils qrUtil= QrCodeUtils.getInstance();
                Bitmap bm;
                int wh= SystemUtils.pxToDp(getContext(), layer.getWidth());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Added before getLayoutParams is read, because addView without params assigns a
                // RelativeLayout.LayoutParams that did not exist before.
                tempView.addView(iv);
                iv.setAlpha(layer.getAlpha());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                lp.width = (int) (layer.getWidth() * ratio);
                lp.height = (int) (layer.getWidth() * ratio);
                lp.leftMargin = (int) (layer.getCoordinate()[0] * ratio);
                if (th > 0) {
                    lp.topMargin = (int) (layer.getCoordinate()[1] * ratio);
                } else {
                    lp.topMargin = layer.getCoordinate()[1];
                }
                bm=qrUtil.createSizedUserQrBitmap(CurrentUser.getUserInfo(),null,wh,wh,Color.WHITE);
                iv.setImageBitmap(bm);
            } else {
                // Text layers set only non-empty text, and their font size is the layer size
                // scaled by ratio and passed through pxToDp.
                TextView tv = new TextView(getContext());
                String text = layer.getText();
                if (!TextUtils.isEmpty(text)) {
                    tv.setText(text);
                }
                // The color string is parsed as a base-10 integer and forced opaque. For example,
                // "255" becomes 0xFF0000FF. A value that is not a decimal integer throws
                // NumberFormatException.
                tv.setTextColor(0xFF000000 | Integer.parseInt(layer.getFont().getColor(), 10));
                tv.setTextSize(SystemUtils.pxToDp(getContext(), layer.getFont().getSize() * ratio));
                tv.setMaxEms(layer.getFont().getMaxlen());
                tv.setAlpha(layer.getAlpha());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setIncludeFontPadding(false);
                tv.setPadding(0, -6, 0, 0);

                // Starts as full width and wrap height; the width and, when positive, the height
                // are overwritten just below.
                tempView.addView(tv, new RelativeLayout.LayoutParams(-1, -2));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                lp.leftMargin = (int) (layer.getCoordinate()[0] * ratio);
                lp.width = (int) (layer.getWidth() * ratio);
                // A scaled height of 0 leaves the text at wrap-content height.
                if (((int) (layer.getHeight() * ratio)) > 0) {
                    lp.height = (int) (layer.getHeight() * ratio);

                }
                if (th > 0) {
                    // The top margin is scaled by th over the background height. For example, y
                    // 100 with th 1920 and height 1280 gives 150.
                    lp.topMargin = (int) ((float) layer.getCoordinate()[1] * th / temp.getBackground().getHeight());
                } else {
                    lp.topMargin = layer.getCoordinate()[1];
                }
            }
        }

        LogUtil.verbose("XYTest", "init view finish.");
        // Share only once both the layers and the background image are ready
        if (tempReady) {
            LogUtil.verbose("XYTest", "tw:" + tw + ", th:" + th);
            saveAndShare(tempView, type);
        } else {
            tempReady = true;
        }
    }

    /**
     * Captures the card, saves it as a JPEG, hides it, then hands the file to the chosen app. Any
     * type other than 1 or 2 just saves the file. The loading dialog closes in every branch.
     */
    void saveAndShare(View tempView, int type) {
        String dirPath = FileUtils.getAppRootPath() + "temp/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempView.setDrawingCacheEnabled(true);
        // The file is named by seconds since the epoch, so two shares within the same second write
        // the same path.
        String path = dirPath + System.currentTimeMillis() / 1000 + ".jpg";
        Bitmap bitmap = BitmapUtils.getViewDrawingCache(tempView, false);
        BitmapUtils.saveBitmapAsJpeg(bitmap, path);
        tempView.setVisibility(View.GONE);
        tempView.setDrawingCacheEnabled(false);
        LogUtil.verbose("XYTest", "sava cache path:" + path);
        // Each app is checked for installation first; when it is missing, a toast replaces the
        // share.
        if (type == 1) {
            if (SystemUtils.hasQQ()) {
                shareToQq(getContext(), path);
            } else {
                Toast.makeText(getContext(), "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
            }
        } else if (type == 2) {
            if (SystemUtils.hasWeChat()) {
                shareToWechat(getContext(), path);
            } else {
                Toast.makeText(getContext(), "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
            }
        }
        dismissLoading();
    }

    /**
     * Sends the saved JPEG to a WeChat chat session; a missing file gets a long toast and no
     * request.
     */
    protected void shareToWechat(Context context, String path) {
        File imgFile = new File(path);
        // Guards against a save that did not produce a file.
        if (!imgFile.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //Thumb
        Bitmap bmp = BitmapFactory.decodeFile(path);
        // The thumbnail is forced to 150x150 regardless of aspect ratio. The full bitmap is
        // recycled once the scaled copy exists.
        int thumbSize = 150;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize,
                thumbSize, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession targets a chat session rather than a timeline post.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ShareApiHolder.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Puts the local image path and share options into a Bundle. ShareRunnable, posted through
     * MainThreadPoster, receives them with the context and this fragment.
     */
    public void shareToQq(Context context, String path) {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putString("appName", "伙星");
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        MainThreadPoster.post(new ShareRunnable(this, context, params));
    }

    /**
     * Each call creates a new dialog and replaces the field. The cancelable flag controls only
     * dismissal by touching outside.
     */
    private void showLoading(String msg, boolean cancelable) {
        loadingDialog = QdProgressDialog.createLoadingDialog(getContext(), msg);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    /**
     * Dismisses the most recently created loading dialog; safe to call before any was shown.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
