package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.db.dao.NotifyMsgDAO;
import com.lorvelix.components.common.model.UserAccessModel;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.photo.model.PhotoMsgEngine;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.controller.activity.StoryNotifyActivity;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.connection.MsgCounter;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.LanChatManager;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.QdConfig;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.MainPagerAdapter;
import com.lorvelix.ui.adapter.SnapshotAdapter;
import com.lorvelix.ui.fragment.BuddyFragment;
import com.lorvelix.ui.fragment.GroupChatSelectFragment;
import com.lorvelix.ui.fragment.GuestFragment;
import com.lorvelix.ui.fragment.MeFragment;
import com.lorvelix.ui.fragment.MessageFragment;
import com.lorvelix.ui.fragment.PlayFragment;
import com.lorvelix.ui.fragment.StoryNewFragment;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.ComponentsPanelGridView;
import com.lorvelix.ui.view.NoScrollViewPager;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.scheme.SchemeHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainActivity extends QDActivity implements View.OnClickListener {

    static final String TAG = MainActivity.class
            .getSimpleName();

    private int currentTab = 2;

    private ArrayList<Fragment> fragments;
    private NoScrollViewPager mainPager;
    private MainPagerAdapter pagerAdapter;
    private ImageView actionbarBackIv;
    private ImageView rightBtnIv;
    private LinearLayout newMsgLayout;
    private TextView newMsgText;
    private TextView scoreTv;
    TextView titleTv;
    TextView snapTextTv;
    ImageView cameraIv;

    ImageView componentsArrowIv;
    ComponentsPanelGridView componentsPanel;
    private ListView snapList;
    private SnapshotAdapter snapAdapter;
    private ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();

    private MessageFragment messageFragment;
    private BuddyFragment buddyFragment;

    MeFragment meFragment;

    private PlayFragment playFragment;
    private StoryNewFragment storyFragment;

    private ImageView rightBtnSecondIv;

    private boolean fragmentsDirty = false;

    GroupChatSelectFragment groupChatSelectFragment;

    private boolean toBuddyTab;

    /** 当前item索引 */
    int currentTabIndex = 0;
    /** 当前item其中一个view */
    private ImageView tabNowIv;
    /** 每个Tab的宽度 */
    private int tabWidth;

    private NotifyMsgDAO notifyMsgDao = new NotifyMsgDAO();

    /** 是否按返回键回到了桌面 */
    private boolean backPressedToHome;
    QdConfig componentsNotifyModel = new QdConfig();

    public HashSet<String> pendingJids = new HashSet<String>();

    private Handler handler = new MainActivityHandler(this);
    Handler observerHandler = new MainHandler(this);

    private boolean componentsInited = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isMain = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (getIntent() != null) {
            toBuddyTab = getIntent().getBooleanExtra("to_buddy", false);
        }

        //通知栏color
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));

        initTitleBar();

        if (CurrentUser.getUser() == null) {
            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
            loginIntent.putExtra("type_out", 1);
            startActivity(loginIntent);
            finish();
            return;
        }

        System.currentTimeMillis();
        tvMessage = (FrameLayout) findViewById(R.id.tab_message);
        tvFriend = (FrameLayout) findViewById(R.id.tab_buddy);
        tvStory = (FrameLayout) findViewById(R.id.tab_story);
        tvMe = (FrameLayout) findViewById(R.id.tab_me);
        tvPlaybar = (FrameLayout) findViewById(R.id.tab_palybar);

        tvMessageIv = (ImageView) findViewById(R.id.img_message);
        tvFriendIv = (ImageView) findViewById(R.id.img_buddy);
        tvStoryIv = (ImageView) findViewById(R.id.img_story);
        tvMeIv = (ImageView) findViewById(R.id.img_me);
        tvPlaybarIv = (ImageView) findViewById(R.id.img_palybar);

        imgMessagePress = (ImageView) findViewById(R.id.img_message_press);
        imgBuddyPress = (ImageView) findViewById(R.id.img_buddy_press);
        imgStoryPress = (ImageView) findViewById(R.id.img_story_press);
        imgMePress = (ImageView) findViewById(R.id.img_me_press);
        imgPlaybarPress = (ImageView) findViewById(R.id.img_palybar_press);

        imgMessage = (ImageView) findViewById(R.id.tv_message);
        imgFriend = (ImageView) findViewById(R.id.tv_buddy);
        imgStory = (ImageView) findViewById(R.id.tv_story);
        imgMe = (ImageView) findViewById(R.id.tv_me);
        imgPlaybar = (ImageView) findViewById(R.id.tv_palybar);

        notifyMessageTv = (TextView) findViewById(R.id.notify_message);
        notifyFriendTv = (TextView) findViewById(R.id.notify_buddy);
        notifyStoryTv = (TextView) findViewById(R.id.notify_story);
        notifyStoryIv = (ImageView) findViewById(R.id.notify_story_iv);
        notifyMeIv = (ImageView) findViewById(R.id.notify_me);
        notifyPlaybarTv = (TextView) findViewById(R.id.notify_palybar);

        tabNowIv = (ImageView) findViewById(R.id.img_tab_now);

        ViewGroup.LayoutParams nowParams = tabNowIv.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        tabWidth = outSize.x / 5;
        nowParams.width = tabWidth;
        tabNowIv.setLayoutParams(nowParams);

        tvFriend.setOnClickListener(new TabClickListener(3));
        tvStory.setOnClickListener(new TabClickListener(0));
        tvMe.setOnClickListener(new TabClickListener(4));
        tvMessage.setOnClickListener(new TabClickListener(2));
        tvPlaybar.setOnClickListener(new TabClickListener(1));

        mainPager = (NoScrollViewPager) findViewById(R.id.tabpager);

        fragmentsDirty = CurrentUser.isGuest();
        initFragments();

        mainPager.setNoScroll(true);
        pagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager(),
                fragments);
        mainPager.setAdapter(pagerAdapter);
        mainPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mainPager.setOffscreenPageLimit(4);

        initCurrentTab();

        snapList = (ListView) findViewById(R.id.snap_list);
        snapAdapter = new SnapshotAdapter(this, snapshots);
        snapList.setAdapter(snapAdapter);

        startSnapTask();
        updateMessageCount();

        new LoadBadgeTask(this).start();

        System.currentTimeMillis();

        NotifierRegistry.getInstance().notifier4130.registerObserver(observerHandler);
        NotifierRegistry.getInstance().notifier260.registerObserver(observerHandler);
        NotifierRegistry.getInstance().notifier265.registerObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4134.registerObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4166Copy.registerObserver(observerHandler);
        StoryMsgEngine.getInstance().registNotify(535, handler);

        NotifierRegistry.getInstance().notifier4162.registerObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4113.registerObserver(observerHandler);
        if (!CurrentUser.isGuest()) {
            handleIntent();
            // 0、刷新本地blacklist
            UserAccessModel.getInstance().refreshNewLocalBlackList();
            LanChatManager.getInstance().startIfEnabled(getApplicationContext());
        }

        StoryEngine.updateDbSenderJid();
        checkSync();
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();

        storyFragment = new StoryNewFragment();
        fragments.add(storyFragment);

        playFragment = new PlayFragment();
        fragments.add(playFragment);

        if (CurrentUser.isGuest()) {
            fragments.add(GuestFragment.newInstance(2));
            fragments.add(GuestFragment.newInstance(3));
            fragments.add(GuestFragment.newInstance(4));
        } else {
            messageFragment = new MessageFragment();
            fragments.add(messageFragment);

            buddyFragment = new BuddyFragment();
            fragments.add(buddyFragment);

            meFragment = new MeFragment();
            fragments.add(meFragment);
        }
    }

    private void initCurrentTab() {
        if (CurrentUser.isGuest()) {
            selectPage(0);
        } else {
            unreadNotifyCount = StoryMsgEngine.getInstance().getUnReadNotifyMsgCount();
            if (toBuddyTab) {
                mainPager.setCurrentItem(3);
                onTabChanged(3, true);
            } else {
                unreadCountTask = new UnreadCountTask();
                unreadCountTask.execute();
            }
        }
    }

    private void selectPage(int count) {
        int currentItem = count > 0 ? 2 : 0;
        if (currentItem == 0) {
            onTabChanged(0, true);
        }
        mainPager.setCurrentItem(currentItem);
    }

    private void checkSync() {
        if (!CurrentUser.isGuest()) {
            LoginEngine.getInstance().loginCurrentUser(new VersionCheckCallback(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        int type = getIntent().getIntExtra("type", -1);
        if (type != -1) {
            if (type == 0) {
                String jid = getIntent().getStringExtra("jid");
                String nick = getIntent().getStringExtra("nick");
                NotifierRegistry.getInstance().notifier4114.sendNotify();
                Intent _intent = new Intent(this, SingleMsgActivity.class);
                _intent.putExtra("type", 0);
                _intent.putExtra("jid", jid);
                _intent.putExtra("nick", nick);
                startActivity(_intent);

                MailBox mail = MailBox.queryByMailIdType(jid, 0);
                if(mail!=null&&mail.noremind != 1)
                    MsgCounter.getInstance().reduceNum(mail.unread);
                if (mail != null)
                    MailBox.updateUnread(mail.mail_id, mail.mail_type, 0);
            } else if (type == 1) {
                Long gid = getIntent().getLongExtra("gid", -1L);
                NotifierRegistry.getInstance().notifier4114.sendNotify();
                Intent _intent = new Intent(this, GroupMsgActivity.class);
                _intent.putExtra("type", 1);
                _intent.putExtra("gid", gid);
                startActivity(_intent);

                MailBox mail = MailBox.queryByMailIdType(String.valueOf(gid), 1);
                if(mail!=null&&mail.noremind != 1)
                    MsgCounter.getInstance().reduceNum(mail.unread);
                if (mail != null)
                    MailBox.updateUnread(mail.mail_id, mail.mail_type, 0);
            } else if (type == 3) {
                if (getIntent().getData() != null) {
                    SchemeHandler.getInstance().handleUrl(getIntent().getDataString(), this);
                }
            } else if (type == 5) {
                switchTab(0);
                mainPager.setCurrentItem(0);
            }
        } else if((getIntent().getData() != null)){
            SchemeHandler.getInstance().handleUri(getIntent().getData(), this);
        }
    }

    private void initTitleBar() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        findViewById(R.id.title_bar).setOnClickListener(this);

        actionbarBackIv = (ImageView) findViewById(R.id.actionbar_back);
        actionbarBackIv.setImageResource(R.drawable.global_btn_top_components_selector);
        actionbarBackIv.setPadding(0, 0, 0, 0);
        actionbarBackIv.setVisibility(View.VISIBLE);

        findViewById(R.id.actionbar_left_layout).setOnClickListener(this);

        scoreTv = (TextView) findViewById(R.id.me_tab_top_score_tv);

        componentsArrowIv = (ImageView) findViewById(R.id.components_arrow_iv);
        componentsArrowIv.setVisibility(View.VISIBLE);
        componentsArrowIv.setImageResource(R.drawable.global_btn_top_c_down_selector);

        newMsgLayout = (LinearLayout) findViewById(R.id.components_new_msg_layout);
        newMsgText = (TextView) findViewById(R.id.components_new_msg_tv);
        titleTv = (TextView) findViewById(R.id.actionbar_title);
        titleTv.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));

        rightBtnIv = (ImageView) findViewById(R.id.right_btn);
        rightBtnIv.setImageResource(R.drawable.global_btn_top_camera_a);
        rightBtnIv.setVisibility(View.VISIBLE);
        rightBtnIv.setOnClickListener(this);

        cameraIv = (ImageView) findViewById(R.id.right_btn_top);
        if(SnapshotSender.getInstance().hasSnapFailed() && !SnapshotSender.getInstance().isSnapFailedShow()){
            cameraIv.setImageResource(R.drawable.global_btn_top_camera_fail);
        }else{
            cameraIv.setImageResource(R.drawable.global_btn_top_camera_b);
        }
        cameraIv.setVisibility(View.VISIBLE);
        snapTextTv = (TextView) findViewById(R.id.snap_text);

        rightBtnSecondIv = (ImageView) findViewById(R.id.right_btn_second);
        rightBtnSecondIv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        PhotoMsgEngine.getInstance().unRegisterObserver(handler);
        StoryMsgEngine.getInstance().unRegistNotify(534,handler);
        super.onPause();
    }

    final void playSentAnim(){
        cameraIv.setImageResource(R.drawable.global_btn_top_camera_sent);
        QDAnimUtils.displayScaleAnimation(cameraIv, -1, new AnimEndCallback(this));
    }

    final void updateCameraIcon() {
        if(SnapshotSender.getInstance().isSnapFailedShow()){
            cameraIv.setImageResource(R.drawable.global_btn_top_camera_b_selector);
        }else{
            cameraIv.setImageResource(R.drawable.global_btn_top_camera_fail);
        }
        QDAnimUtils.displayScaleAnimation(cameraIv, -1, null);
    }

    void animateStoryTitle(boolean animate) {
        if (animate) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new BlinkAnimationListener(MainActivity.this));
            snapTextTv.startAnimation(animation);

            cameraIv.setImageResource(R.drawable.global_btn_top_camera_b_selector);

            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            cameraIv.startAnimation(rotateAnimation);
        } else {
            snapTextTv.clearAnimation();
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            snapTextTv.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.verbose(TAG, "onresume");

        if (!CurrentUser.isGuest()) {
            if (loginCheckTask != null)
                loginCheckTask.cancel(true);
            loginCheckTask = new LoginCheckTask();
            loginCheckTask.execute();
            rebuildFragments();
            checkSync();
            refreshComponentsBadge();
            updateMessageBadge();
            updateNotifyBadge();
            actionbarBackIv.setVisibility(View.VISIBLE);
        }
        PhotoMsgEngine.getInstance().registerObserver(handler);
        StoryMsgEngine.getInstance().registNotify(534, handler);
        updateScore();
        refreshStoryIfNeeded();
        NotificationHelper.getInstance().cancelNotification("p2p_20000005", Integer.parseInt("20000005"));
    }

    private void rebuildFragments() {
        if (fragmentsDirty) {
            LogUtil.verbose(TAG, "reset framentlist");
            fragmentsDirty = !fragmentsDirty;
            initFragments();
            pagerAdapter.setFragments(fragments);
        }
    }

    private void refreshStoryIfNeeded() {
        //返回home时候刷新用户数据
        if (backPressedToHome) {
            backPressedToHome = false;
            if (storyFragment != null) {
                storyFragment.reloadFirstPage();
            }
        }
    }

    private void updateScore() {
        UserInfo user = CurrentUser.refreshUserInfo();
        if (user != null) {
            scoreTv.setText(user.score + "分");
        }
    }

    final void updateMessageBadge() {
        if (currentTabIndex == 0)
            setUnreadBadge(true);
        else
            setUnreadBadge(false);
    }

    private void setUnreadBadge(boolean show) {
        if (show) {
            int unReadCount = StoryMsgEngine.getInstance().getUnReadNotifyMsgCount();
            if (unReadCount > 0) {
                newMsgText.setText(unReadCount > 99 ? "99" : Integer.toString(unReadCount));
                newMsgLayout.setVisibility(View.VISIBLE);
            } else {
                newMsgLayout.setVisibility(View.GONE);
            }
        } else {
            newMsgLayout.setVisibility(View.GONE);
        }
    }

    final void updateNotifyBadge() {
        if (!CurrentUser.isGuest()) {
            unreadNotifyCount = StoryMsgEngine.getInstance().getUnReadNotifyMsgCount();
            if (unreadNotifyCount > 0) {
                showStoryNotify(true);
            } else {
                showStoryNotify(false);
            }
        }
    }


    private void showStoryNotify(boolean show) {
        if (show) {
            if (currentTabIndex == 0) {
                notifyStoryTv.setVisibility(View.GONE);
            } else {
                updateStoryCount();
                notifyStoryTv.setVisibility(View.VISIBLE);
                notifyStoryIv.setVisibility(View.GONE);
            }
        } else {
            notifyStoryTv.setVisibility(View.GONE);
        }
    }

    void showStoryDot(boolean show) {
        if (show) {
            if (currentTabIndex == 0) {
                notifyStoryIv.setVisibility(View.GONE);
            } else {
                if (notifyStoryTv.getVisibility() != View.VISIBLE && !notifyStoryTv.isShown()) {
                    notifyStoryIv.setVisibility(View.VISIBLE);
                } else {
                    notifyStoryIv.setVisibility(View.GONE);
                }

            }
        } else {
            notifyStoryIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        if (CurrentUser.getUser() == null) { // 防止登录界面出现后再有重叠
            this.finish();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier4130.unRegisterObserver(observerHandler);
        NotifierRegistry.getInstance().notifier260.unRegisterObserver(observerHandler);
        NotifierRegistry.getInstance().notifier265.unRegisterObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4134.unRegisterObserver(observerHandler);
        StoryMsgEngine.getInstance().unRegistAllNotify(handler);
        NotifierRegistry.getInstance().notifier4162.unRegisterObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4166Copy.unRegisterObserver(observerHandler);
        NotifierRegistry.getInstance().notifier4113.unRegisterObserver(observerHandler);
        LanChatManager.getInstance().stop(getApplicationContext());
        StoryMsgEngine.getInstance().unRegistNotify(535, handler);
        super.onDestroy();
    }

    private void switchTab(int index) {
        if (currentTabIndex != index) {
            onTabChanged(currentTabIndex, false);
            currentTabIndex = index;
            onTabChanged(currentTabIndex, true);
        }
    }

    private void onTabChanged(int currentTab, boolean showIt) {
        updateTitleBar(currentTab);
        switch (currentTab) {
            case 0:
                if (showIt) {
                    this.currentTab = 0;
                    titleTv.setText(R.string.main_tab_story);
                    actionbarBackIv.setImageResource(R.drawable.global_btn_top_notify_selector);
                    imgStory.setImageResource(R.drawable.global_btn_bottom_story_wr);

                    updateFriendBadge(); // bottom
                    showMessageNotify(true); // bottom
                    updateMessageBadge(); // top
                    showStoryDot(false);
                    updateNotifyBadge();

                    if (storyFragment != null) {
                        if (pendingJids != null && !pendingJids.isEmpty()) {
                            storyFragment.applyUserFilter(pendingJids);
                        }
                        if (pendingJids != null && !pendingJids.isEmpty()) {
                            // 刷新
                            notifyStoryFragment();
                        }

                        pendingJids = new HashSet<String>();
                    }
                } else {
                    imgStory.setImageResource(R.drawable.global_btn_bottom_story_wg);
                    if (storyFragment != null) storyFragment.clearStoryList();
                }
                notifyPlaybarTv.setVisibility(unreadCount <= 0 ? View.GONE
                        : View.VISIBLE);
                crossfadeTabs(imgStoryPress, tvStoryIv, showIt);
                break;
            case 1:
                if (showIt) {
                    this.currentTab = 1;
                    titleTv.setText("玩吧");
                    actionbarBackIv.setImageDrawable(null);
                    imgPlaybar.setImageResource(R.drawable.global_btn_bottom_play_wr);
                    notifyPlaybarTv.setVisibility(View.GONE);

                    updateFriendBadge(); // bottom
                    showMessageNotify(true); // bottom
                    updateMessageBadge(); // top
                    updateNotifyBadge();
                } else {
                    imgPlaybar.setImageResource(R.drawable.global_btn_bottom_play_wg);
                }
                crossfadeTabs(imgPlaybarPress, tvPlaybarIv, showIt);
                break;
            case 2:
                if (showIt) {
                    this.currentTab = 2;
                    actionbarBackIv.setImageResource(R.drawable.global_btn_top_group);
                    imgMessage.setImageResource(R.drawable.global_btn_bottom_message_wr);
                    titleTv.setText(com.lorvelix.qdhuoxing.R.string.app_name);
                    showMessageNotify(false);
                    updateMessageBadge();
                    updateNotifyBadge();
                    updateFriendBadge();
                } else {
                    imgMessage.setImageResource(R.drawable.global_btn_bottom_message_wg);
                }
                notifyPlaybarTv.setVisibility(unreadCount <= 0 ? View.GONE
                        : View.VISIBLE);
                crossfadeTabs(imgMessagePress, tvMessageIv, showIt);
                break;
            case 3:
                if (showIt) {
                    this.currentTab = 3;
                    titleTv.setText(R.string.main_tab_buddy);
                    actionbarBackIv.setImageResource(R.drawable.global_btn_top_group);
                    imgFriend.setImageResource(R.drawable.global_btn_bottom_friend_wr);

                    updateFriendBadge(); // bottom
                    showMessageNotify(true); // bottom
                    updateMessageBadge(); // top
                    updateNotifyBadge();
                } else {
                    imgFriend.setImageResource(R.drawable.global_btn_bottom_friend_wg);
                }
                notifyPlaybarTv.setVisibility(unreadCount <= 0 ? View.GONE
                        : View.VISIBLE);
                crossfadeTabs(imgBuddyPress, tvFriendIv, showIt);
                break;
            case 4:
                if (showIt) {
                    this.currentTab = 4;
                    UserInfo user = CurrentUser.getUserInfo();
                    if (user != null) {
                        scoreTv.setText(CurrentUser.getUserInfo().score
                                + "分");
                    }
                    actionbarBackIv.setImageDrawable(null);
                    titleTv.setText(R.string.me);
                    imgMe.setImageResource(R.drawable.global_btn_bottom_my_wr);
                    notifyPlaybarTv.setVisibility(unreadCount <= 0 ? View.GONE
                            : View.VISIBLE);

                    updateFriendBadge(); // bottom
                    showMessageNotify(true); // bottom
                    updateMessageBadge(); // top
                    updateNotifyBadge();
                } else {
                    imgMe.setImageResource(R.drawable.global_btn_bottom_my_wg);
                }

                crossfadeTabs(imgMePress, tvMeIv, showIt);
                break;
        }
    }

    private void updateTitleBar(int currentTab) {
        actionbarBackIv.setVisibility(View.VISIBLE);
        scoreTv.setVisibility(View.GONE);
        componentsArrowIv.setVisibility(View.GONE);
        if(currentTab == 4){
            scoreTv.setVisibility(View.VISIBLE);
            actionbarBackIv.setVisibility(View.GONE);
        }
        if (CurrentUser.isGuest()) {
            actionbarBackIv.setVisibility(View.GONE);
        }

    }

    public void playBounce() {
        if (titleTv != null) {
            ScaleAnimation sa = new ScaleAnimation(0.96f, 1.06f, 0.96f, 1.06f);
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet as = new AnimationSet(false);
            as.addAnimation(sa);
            as.addAnimation(aa);
            as.setDuration(200);
            as.setFillAfter(true);
            as.setAnimationListener(new ScalePressListener(this));
            MainThreadPoster.getHandler().post(new AnimationStartRunnable(this, as));
        }

    }

    private void crossfadeTabs(final View aimView, final View sourceView, final boolean upMotion) {
        if (!upMotion) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            animation.setAnimationListener(new FadeOutEndListener(this, aimView));
            aimView.post(new MainFadeInTask(this, aimView, animation));

            AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
            animation2.setDuration(200);
            animation2.setAnimationListener(new MainFadeInListener(this, sourceView));
            sourceView.post(new MainFadeInStartTask(this, sourceView, animation2));

        } else {
            aimView.setVisibility(View.VISIBLE);
            sourceView.setVisibility(View.INVISIBLE);
            ScaleAnimation animation = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(130);
            animation.setAnimationListener(new MainScaleBounceListener(this, aimView));
            aimView.post(new MainScaleStartTask(this, aimView, animation));
        }
    }

    //好友有新消息待处理
    final void updateFriendBadge() {
        if (currentTabIndex != 3) {
            int visibilty = NotifierRegistry.getInstance().state > 0 ? View.VISIBLE : View.GONE;
            notifyFriendTv.setText(String.valueOf(NotifierRegistry.getInstance().state));
            notifyFriendTv.setVisibility(visibilty);
        }else{
            notifyFriendTv.setVisibility(View.GONE);
        }
    }

    final void showMsgDot() {
        if (currentTabIndex != 2) {
            if (notifyMessageTv != null) {
                notifyMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        this.notifyPlaybarTv.setText("" + count);
        if (notifyPlaybarTv != null) {
            if (currentTabIndex == 1)
                notifyPlaybarTv.setVisibility(View.GONE);
            else if (unreadCount > 0) {
                notifyPlaybarTv.setVisibility(View.VISIBLE);
            } else {
                notifyPlaybarTv.setVisibility(View.GONE);
            }
        }
    }

    private void showMessageNotify(boolean show) {
        if (!CurrentUser.isGuest()) {
            if (show) {
                int count = MsgCounter.getInstance().getMsgNum();
                if (count == 0) show = false;
            }
            notifyMessageTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    final void updateMessageCount() {
        if (!CurrentUser.isGuest()) {
            int count = MsgCounter.getInstance().getMsgNum();
            if (count > 0) {
                if (count < 10) {
                    notifyMessageTv.setText(String.valueOf(count));
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyMessageTv.getLayoutParams();
                    lp.width = SystemUtils.dpToPx(MainActivity.this, 21.0f);
                    notifyMessageTv.setLayoutParams(lp);
                } else if (count < 100) {
                    notifyMessageTv.setText(String.valueOf(count));
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyMessageTv.getLayoutParams();
                    lp.width = SystemUtils.dpToPx(MainActivity.this, 26.0f);
                    notifyMessageTv.setLayoutParams(lp);
                } else {
                    notifyMessageTv.setText(String.valueOf(99));
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyMessageTv.getLayoutParams();
                    lp.width = SystemUtils.dpToPx(MainActivity.this, 26.0f);
                    notifyMessageTv.setLayoutParams(lp);
                }
                if (currentTabIndex != 2)
                    notifyMessageTv.setVisibility(View.VISIBLE);
                else
                    notifyMessageTv.setVisibility(View.GONE);
            } else {
                notifyMessageTv.setVisibility(View.GONE);
            }
        }
    }

    private void updateStoryCount() {
        if (unreadNotifyCount < 10) {
            notifyStoryTv.setText(String.valueOf(unreadNotifyCount));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyStoryTv.getLayoutParams();
            lp.width = SystemUtils.dpToPx(MainActivity.this, 21.0f);
            notifyStoryTv.setLayoutParams(lp);
        } else if (unreadNotifyCount < 100) {
            notifyStoryTv.setText(String.valueOf(unreadNotifyCount));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyStoryTv.getLayoutParams();
            lp.width = SystemUtils.dpToPx(MainActivity.this, 26.0f);
            notifyStoryTv.setLayoutParams(lp);
        } else {
            notifyStoryTv.setText(String.valueOf(99));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notifyStoryTv.getLayoutParams();
            lp.width = SystemUtils.dpToPx(MainActivity.this, 26.0f);
            notifyStoryTv.setLayoutParams(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.verbose(TAG, "onActivityResultrequestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == 1000) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1001) {
            buddyFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    class UnreadCountTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return MailBox.getUnreadCount();
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUnreadLoaded(result);
        }

        protected void onUnreadLoaded(Integer result) {
            super.onPostExecute(result);
            selectPage(result);
        }
    }

    class LoginCheckTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return checkLogin(params);
        }

        protected Integer checkLogin(String... params) {
            int result = 0;
            if (CurrentUser.getUser() == null) {
                result = -1;
            } else {
                if (!LoginEngine.getInstance().loggedIn) {
                    LoginEngine.getInstance().doAutoLogin(false);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLoginChecked(result);
        }

        protected void onLoginChecked(Integer result) {
            super.onPostExecute(result);
            if (result == -1) { // 未登录
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class TabClickListener implements View.OnClickListener {
        int tabIndex = 2;

        public TabClickListener(int tab) {
            tabIndex = tab;
        }

        @Override
        public void onClick(View v) {
            if (currentTab == 0 && tabIndex == 0) {
                notifyStoryFragment();
            }
            mainPager.setCurrentItem(tabIndex, false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                switch (currentTab) {
                    case 0:
                        notifyStoryFragment();
                        break;
                }
                break;
            case R.id.right_btn:
                if(SnapshotSender.getInstance().hasSnapFailed() && !SnapshotSender.getInstance().isSnapFailedShow()){
                    SnapshotSender.getInstance().setSnapFailedShow(true);
                    cameraIv.setImageResource(R.drawable.global_btn_top_camera_b_selector);
                    startSnapTask();
                }else {
                    openCamera();
                }
                break;
            case R.id.actionbar_left_layout:
                switch (currentTab) {
                    case 0:
                        unreadNotifyCount = 0;
                        startActivity(new Intent(this, StoryNotifyActivity.class));
                        break;

                    case 2:
                    case 3:
                        showGroupChatSelect();
                        break;

                    case 4:
                        startActivity(new Intent(this, MyScoreActivity.class));
                        this.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                        break;
                }

                break;

        }
    }



    private void notifyStoryFragment() {
        if (storyFragment != null) {
            storyFragment.refreshRecyclerView();
        }
    }

    final void openCamera() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), UGCEditActivity.class);

        //直接跳转camera页面
        Intent i = new Intent(this, UGCCameraActivity.class);
        i.putExtra("mode", 5);
        i.putExtra("jt", true);
        i.putExtra("pedding_intent", intent);


        intent.putExtra("select_story", true);

        if(UGCDraft.hasDraft()){
            Intent intent2 = new Intent(MainActivity.this, UGCDraftActivity.class);
            intent2.putExtra("ugc_intent", i);
            this.startActivity(intent2);
            this.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
        }else {
            this.startActivity(i);
            this.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
        }

        TCAgent.onEvent(getApplicationContext(), "QDEvent_Message_GroupPicture_Shoot");
    }


    private void showGroupChatSelect() {
        if (groupChatSelectFragment == null) {
            groupChatSelectFragment = new GroupChatSelectFragment(
                    new SenderSelectListener(this));
        }
        groupChatSelectFragment.show(getSupportFragmentManager(), groupChatSelectFragment.getTag());
    }

    protected void openSenders(List<UGCSender> senders) {
        if (senders.size() == 1) {//单发一个人
            UGCSender sender = senders.get(0);
            Intent intent = new Intent(MainActivity.this, SingleMsgActivity.class);
            intent.putExtra("jid", sender.uid);
            intent.putExtra("nick", sender.uname);
            startActivity(intent);
            groupChatSelectFragment.dismiss();
        } else {
            List<UserInfo> selectedUsers = new ArrayList<UserInfo>();
            for (int i = 0; i < senders.size(); i++) {
                UGCSender sender = senders.get(i);
                UserInfo userInfo = new UserInfo();
                userInfo.nickname = sender.uname;
                userInfo.jid = sender.uid;
                selectedUsers.add(userInfo);
            }
            showProgressDialog("正在创建");
            GroupMessageEngine.getInstance().createGroup(selectedUsers,
                    new CreateGroupCallback(this));
        }
    }

    private void initComponentsPanel() {
        componentsPanel = (ComponentsPanelGridView)findViewById(R.id.main_components_panel_layout);
        componentsPanel.init();
        componentsPanel.setOnClickListener(new ExpandClickListener(this));
        AppListResult result = CacheDAO.getInstance().getCache("components_list_cache", AppListResult.class);
        if(result!=null&&result.list!=null&&!result.list.isEmpty()){
            componentsPanel.setData(result.list);
        }else{
            new CommonRequestData().getAppList(new AppListCallback(this));
        }
        componentsPanel.setNotifyModel(componentsNotifyModel);
        componentsPanel.setOnItemClickListener(new ComponentItemClickListener(this));
    }

    final void toggleComponents() {
        if (!componentsInited) {
            componentsInited = true;
            initComponentsPanel();
        }

        if (componentsPanel.getVisibility() == View.VISIBLE) {
            ObjectAnimator.ofFloat(componentsArrowIv, View.ROTATION, 180, 360).setDuration(500).start();
            componentsPanel.hideWithAnim();
        } else {
            setComponentsBadge(0);
            ObjectAnimator.ofFloat(componentsArrowIv, View.ROTATION, 0, 180).setDuration(500).start();
            componentsPanel.setVisibility(View.VISIBLE);
        }
    }

    private void refreshComponentsBadge() {
        int count = notifyMsgDao.queryMsgCountByMsgTypeAndState(MsgType.MSG_COMPONENTS_PHOTO_PRISE, false);
        componentsNotifyModel.setValue(count);
        refreshComponents(count);
        int originalValue = QdConfig.getStoredValue();
        if (count == 0 && originalValue != 0)
            setComponentsBadge(0);
        else
            showComponentsBadge(originalValue);
    }

    void refreshComponents(int count) {
        if (componentsPanel != null) componentsPanel.refresh();
    }

    private void showComponentsBadge(int count) {
        if(count > 0){
            newMsgLayout.setVisibility(View.VISIBLE);
            newMsgText.setText(""+count);
        }else{
            setUnreadBadge(false);
        }
    }

    final void setComponentsBadge(int count) {
        QdConfig.storeValue(count);
        showComponentsBadge(count);
    }

    final void startSnapTask() {
        if (snapTask != null) snapTask.cancel(true);
        snapTask = new SnapshotLoadTask();
        snapTask.execute();
    }

    @Override
    public void onBackPressed() {
        if (componentsPanel != null && componentsPanel.getVisibility() == View.VISIBLE) {
            toggleComponents();
        } else {
            backPressedToHome = true;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        }
    }

    class SnapshotLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return loadSnapshots(params);
        }

        protected Object loadSnapshots(String... params) {
            List<Snapshot> unReadSnapshot = Snapshot.getUnSuccessSnapshot();
            return unReadSnapshot;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null) {
                List<Snapshot> resultList = (List<Snapshot>) o;
                snapshots.clear();
                int visibleSize = Math.min(3, resultList.size());
                for (int i = 0; i < visibleSize; i++)
                    snapshots.add(resultList.get(i));
                snapAdapter.notifyDataSetChanged();
                if(snapshots.size()>0&&SnapshotSender.getInstance().isSnapFailedShow()){
                    snapList.setVisibility(View.VISIBLE);
                }else if(snapshots.size() <= 0){
                    SnapshotSender.getInstance().saveSnapFailed(false);
                    SnapshotSender.getInstance().setSnapFailedShow(false);
                    snapList.setVisibility(View.GONE);
                }else{
                    snapList.setVisibility(View.GONE);
                }
            } else {
                SnapshotSender.getInstance().setSnapFailedShow(false);
                SnapshotSender.getInstance().saveSnapFailed(false);
                snapList.setVisibility(View.GONE);
            }
            super.onPostExecute(o);
        }
    }

    private LoginCheckTask loginCheckTask;

    private UnreadCountTask unreadCountTask;

    private SnapshotLoadTask snapTask;
    int unreadNotifyCount;
    private int unreadCount;
    ImageView notifyMeIv;
    private TextView notifyStoryTv;
    private ImageView tvFriendIv;
    private ImageView tvStoryIv;
    private ImageView tvMeIv;
    private TextView notifyMessageTv;
    private TextView notifyFriendTv;
    private ImageView tvPlaybarIv;


    private TextView notifyPlaybarTv;
    private ImageView notifyStoryIv;
    private ImageView tvMessageIv;
    private ImageView imgMessage,imgFriend,imgStory,imgMe,imgPlaybar;
    private ImageView imgMessagePress,imgBuddyPress,imgStoryPress,imgMePress,imgPlaybarPress;

    private FrameLayout tvMessage,tvFriend,tvStory,tvMe,tvPlaybar;
}
