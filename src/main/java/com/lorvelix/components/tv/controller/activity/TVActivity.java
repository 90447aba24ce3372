/*
 * Plays a queue of short videos full screen, either a recommended feed or one user's channel
 * picked by a jid extra, and fades the control buttons in and out around playback. onCreate picks
 * the mode, and onResume starts work through play or next. next pops the front of mTVList, and
 * play either hands a downloaded file to playVideo or downloads it first through loadTV.
 * VideoPlayer callbacks drive onPlayStarted, which preloads the queue head through backLoadTV, and
 * onPlayEnd, which clears mTV and advances. When the queue is empty, loadDataByState fetches
 * another page or shows the end-of-channel panel, and the download and list callbacks check
 * isDestory before touching views.
 */
package com.lorvelix.components.tv.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.components.tv.controller.UserInfoController;
import com.lorvelix.components.tv.model.net.RequestData;
import com.lorvelix.components.tv.model.net.data.TV;
import com.lorvelix.components.tv.model.net.data.TVConfigResult;
import com.lorvelix.components.tv.model.net.data.TVList;
import com.lorvelix.components.tv.model.net.data.TVResult;
import com.lorvelix.components.tv.model.net.data.UserInfo;
import com.lorvelix.components.tv.view.TVOffAnimation;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FavorLayout;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.view.SimplePlayerGLSurfaceView;

public class TVActivity extends QDActivity implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {
    /**
     * Delay in milliseconds before report and next fade in after a recommended video starts;
     * onPlayStarted uses 0 instead in user-channel mode.
     */
    private static final int DURATION_WAIT_SHOW_CONTROL = 3000;
    private static final int DURATION_WAIT_SHOW_CONTROL_RIGHT_NOW = 0;

    /**
     * 视频的来源，不同的来源等数据请求方式不同
     */
    public static final String EXTRA_TVID = "extra.tv.tvid";
    /**
     * A non-empty value switches the screen to user-channel mode and is the user whose items
     * getUserTVList fetches.
     */
    public static final String EXTRA_JID = "extra.tv.jid";
    /**
     * Class name of the launching screen; onCreate compares it with MainActivity and
     * handleListJump compares it with TVListActivity.
     */
    public static final String EXTRA_CLASS_FROM = "extra.tv.class.from";
    /**
     * When false, mDelayJumpRunnable starts a fresh TVActivity before finishing this one.
     */
    public static final String EXTRA_HAS_BASE_MAIN = "extra.tv.has.base.main";

    private static final String TAG = "TV";

    /**
     * 默认状态，加载推荐节目
     */
    private static final byte STATE_MAIN = 1;
    /**
     * 个人频道
     */
    private static final byte STATE_USER = 2;

    /**
     * Items asked for per user-channel page; a page with fewer items than this marks the channel
     * as finished.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Item now showing; onPlayEnd sets it to null so that onResume calls next instead of replaying
     * it.
     */
    TV mTV;
    /**
     * Item whose download backLoadTV started; it is non-null only while that download runs, and
     * loadTV skips a second download for it.
     */
    TV mBackLoadTV;
    /**
     * Items not yet played, in play order; next and the loaders pop from the front, and
     * onPlayStarted preloads getFirst.
     */
    LinkedList<TV> mTVList = new LinkedList<TV>();
    ImageView mFirstFrame;
    SimplePlayerGLSurfaceView mPlayView;
    private UserInfoController mController;

    /**
     * Moves Playing to Playing3S when mDelayShowBtnRunnable fires and is reset to NoPlay by next
     * and onPause; a tap on the player reveals report and next only in Playing3S.
     */
    STATE mPlayState = STATE.NoPlay;
    /**
     * STATE_USER when a jid extra was given, otherwise STATE_MAIN; loadDataByState picks the
     * request and the button set from it.
     */
    byte mState = STATE_MAIN;

    /**
     * Read from EXTRA_HAS_BASE_MAIN in onCreate; false when the extra is absent.
     */
    boolean mHasBaseMain;

    /**
     * mHandler 只和#{@link com.lorvelix.ui.activity.MainActivity}交互，关闭没移动到后台的 tv
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4151: {
                    LogUtil.verbose(TAG, "mHandler-handleMessage");
                    finish();
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Set by loadUserData when a page is short or empty; loadDataByState then plays the TV-off
     * effect and the end panel instead of requesting again.
     */
    boolean isUserTVfinished = false;
    /**
     * Copied from each user page; onUserChannelEnd puts its trimmed nickname into the end text.
     */
    UserInfo mUserChannelInfo = null; //当是个人频道的时候， 保存 UserInfo

    View mEmptyView;
    TextView mEmptyTips;

    private View mLikeLayout;
    TextView mLikeCount;

    View mLoadingView;
    private View mTVOffView;

    private FavorLayout mFavorLayout;

    View mBtnReport, mBtnNext, mBtnList;
    private View mBtnLike;
    ImageView mBtnClose;
    View mViewUser;
    /**
     * 我的 tv 管理
     */
    private View mBtnMine;
    /**
     * 拍摄
     */
    private View mBtnShoot;

    /**
     * 视频播放
     */
    private VideoPlayer mVideoPlayer;

    private static final int duration = 300;
    private String mJid;
    private String mClassFrom;
    /**
     * Starts as the EXTRA_TVID value, or 0 when absent; after each full user page it becomes the
     * last item's tvId and is sent as the cursor of the next getUserTVList call.
     */
    int mCurrentTvId;

    Dialog mReportDialog;
    /**
     * Video path returned by ShootActivity; while non-empty, onResume plays it instead of the
     * queue and doPrise does nothing, and it is cleared when that playback ends.
     */
    String mTmpTVFile;

    /**
     * Set in onPause and cleared in onResume; download callbacks and the delayed runnables skip
     * playback and animation while it is true.
     */
    boolean isPause;
    /**
     * Set in onDestroy; async callbacks return early once it is true, so they do not touch views
     * of a destroyed screen.
     */
    boolean isDestory;

    /**
     * Playing3S means the controls have been revealed after the wait in onPlayStarted; PlayEnd is
     * set just before next resets to NoPlay.
     */
    public static enum STATE {
        Playing, Playing3S, PlayEnd, NoPlay
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_tv_main);
        // Fully transparent tint, so the video shows behind the status bar area.
        mTintManager.setTintResource(Color.parseColor("#00000000"));
        // Without extras every field keeps its default, so the screen opens in recommended mode
        // with cursor 0.
        if (getIntent().getExtras() != null) {
            mJid = getIntent().getExtras().getString(EXTRA_JID);
            mCurrentTvId = getIntent().getExtras().getInt(EXTRA_TVID, 0);
            mClassFrom = getIntent().getExtras().getString(EXTRA_CLASS_FROM);
            mHasBaseMain = getIntent().getExtras().getBoolean(EXTRA_HAS_BASE_MAIN);
        }
        if (!TextUtils.isEmpty(mJid)) {
            LogUtil.verbose(TAG, "mState = STATE_USER");
            mState = STATE_USER;

            LogUtil.verbose(TAG, "mClassFrom - " + mClassFrom);
            // Only a launch from MainActivity registers mHandler, so only then can that notifier
            // close this screen; onDestroy unregisters it in every case.
            if (!TextUtils.isEmpty(mClassFrom) && mClassFrom.equals(MainActivity.class.getName())) {
                LogUtil.verbose(TAG, "STATE_USER-mClassFrom-MainActivity");
                NotifierRegistry.getInstance().notifier4151.registerObserver(mHandler);
            }
        } else {
            mState = STATE_MAIN;
        }
        // Views must be bound before anything else touches them; no list is requested here,
        // because onResume finds mTV null, calls next, and next falls through to loadDataByState
        // on the empty queue.
        initView();
        loadConfig();
    }

    /**
     * Shows the end-of-channel panel, whose tip ends in a tinted link; tapping it posts
     * mDelayJumpRunnable to leave for the recommended feed.
     */
    final void onUserChannelEnd() {
        LogUtil.verbose(TAG, "onUserChannelEnd");
        mLikeCount.setText("0");
        String tips = "节目已播完\n去看看";
        // Falls back to the generic tip when there is no user info or the nickname is blank after
        // trimming, for example a nickname of only spaces.
        if (mUserChannelInfo != null && !TextUtils.isEmpty(mUserChannelInfo.nickname)) {
            String newTips = mUserChannelInfo.nickname.trim();
            if (!TextUtils.isEmpty(newTips)) {
                tips = newTips + "的节目已播完\n去看看";
            }
        }
        mEmptyTips.setText(tips);
        mEmptyTips.setPadding(0, SystemUtils.dpToPx(this, 18.0F), 0, 0);
        mEmptyTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        SpannableString spannableString = new SpannableString("其他人的TV");
        // The span covers characters 0 to 6, the whole six-character appended string, so all of it
        // takes the tint.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_80_transparent)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyTips.append(spannableString);
        mEmptyTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainThreadPoster.postDelayed(mDelayJumpRunnable, 0L);
            }
        });
        showView(mEmptyView);
        hideView(mLikeLayout);
        hideView(mPlayView);
        hideView(mFirstFrame);
        // Staggered exit: with next shown, list leaves at 0 ms, next at 100, report at 200 and the
        // user panel last at 300; otherwise only the user panel leaves, at once.
        if (mBtnNext.getVisibility() == View.VISIBLE) {
            AnimationUtil.rightOut(mBtnReport, 300, 200);
            AnimationUtil.rightOut(mBtnNext, 300, 100);
            AnimationUtil.rightOut(mBtnList, 300, 0);
            if (mViewUser.getVisibility() == View.VISIBLE) {
                AnimationUtil.leftOut(mViewUser, 300, 300);
            }
        } else {
            if (mViewUser.getVisibility() == View.VISIBLE) {
                AnimationUtil.leftOut(mViewUser, 300, 0);
            }
        }
    }

    private void loadDataByState() {
        LogUtil.verbose(TAG, "loadDataByState");
        // Three paths: a finished user channel shows the end screen, an unfinished one fetches its
        // next page with the cursor, and recommended mode refetches the feed.
        if (mState == STATE_USER && isUserTVfinished) { //个人 tv 已全部播完
            LogUtil.verbose(TAG, "Jump");
            // The TV-off effect runs together with a 500 ms fade from 0.5 to full alpha on the
            // overlay; the two animations share no interpolator because the set is built with
            // false.
            TVOffAnimation tvOffAnimation = new TVOffAnimation();
            AlphaAnimation alphaOffAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaOffAnimation.setDuration(500);
            alphaOffAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(tvOffAnimation);
            animationSet.addAnimation(alphaOffAnimation);
            mTVOffView.setVisibility(View.VISIBLE);
            mTVOffView.startAnimation(animationSet);
            onUserChannelEnd();
        } else if (mState == STATE_USER && !isUserTVfinished) { //如果是个人 tv 没刷完，加载下一页
            mState = STATE_USER;
            // User mode uses the plain close icon and hides list, shoot and mine, keeping their
            // layout space because INVISIBLE is used.
            mBtnClose.setImageResource(R.drawable.global_btn_top_close);
            mBtnList.setVisibility(View.INVISIBLE);
            mBtnShoot.setVisibility(View.INVISIBLE);
            mBtnMine.setVisibility(View.INVISIBLE);
            loadUserData();
        } else { //刷数据，首页推荐 tv
            mState = STATE_MAIN;
            // Recommended mode uses the TV quit icon, removes list from layout and shows shoot and
            // mine.
            mBtnClose.setImageResource(com.lorvelix.components.tv.R.drawable.tv_quit_btn_selector);
            mBtnList.setVisibility(View.GONE);
            mBtnShoot.setVisibility(View.VISIBLE);
            mBtnMine.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    private void loadConfig() {
        new RequestData().getTVConfigInfo(new UICallBack<TVConfigResult>() {
            @Override
            public void onUICallBack(TVConfigResult result) {
                // A config without a positive videoLength leaves the stored limit as it was; for
                // example 0 writes nothing.
                if (isDestory || result == null || result.config == null) return;
                int videoLength = result.config.videoLength;
                if (videoLength > 0) {
                    PrefsUtils.putInt(TVActivity.this, "qdconfig", "prefs_tv_record_time_limit",
                            videoLength);
                }
            }
        });
    }

    private void initView() {
        mPlayView = (SimplePlayerGLSurfaceView) findViewById(R.id.playerView);
        // Keeps the GL surface below the window so the overlaid buttons and cover stay visible.
        mPlayView.setZOrderOnTop(false);
        mPlayView.setOnClickListener(this);
        mPlayView.setFitFullView(true);

        //用户个人信息
        mViewUser = findViewById(R.id.ll_user);
        mController = new UserInfoController(mViewUser);

        mEmptyView = findViewById(R.id.empty_live);
        mEmptyTips = (TextView) findViewById(R.id.tv_loading_tips);

        mFirstFrame = (ImageView) findViewById(R.id.iv_first_frame);

        mLikeLayout = findViewById(R.id.layout_like);
        mFavorLayout = (FavorLayout) findViewById(R.id.up_view);
        mLikeCount = (TextView) findViewById(R.id.tv_count_like);

        mLoadingView = findViewById(R.id.view_loading);
        mLoadingView.setVisibility(View.GONE);

        mTVOffView = findViewById(R.id.iv_tv_off);

        mBtnLike = findViewById(R.id.btn_tv_like);
        mBtnClose = (ImageView) findViewById(R.id.btn_tv_quit);
        mBtnReport = findViewById(R.id.btn_tv_report);
        mBtnNext = findViewById(R.id.btn_tv_next);
        mBtnList = findViewById(R.id.btn_tv_list);

        // Controls start hidden and are revealed by the animations in onPlayStarted and
        // mDelayShowBtnRunnable.
        mBtnReport.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(View.INVISIBLE);
        mViewUser.setVisibility(View.INVISIBLE);
        mBtnList.setVisibility(View.GONE);
        mBtnMine = findViewById(R.id.btn_bbs_mine);
        mBtnShoot = findViewById(R.id.btn_tv_shoot);

        // All clicks go through onClick, which tells the views apart by id.
        mBtnClose.setOnClickListener(this);
        mBtnList.setOnClickListener(this);
        mBtnReport.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mFirstFrame.setOnClickListener(this);
        mBtnMine.setOnClickListener(this);
        mBtnShoot.setOnClickListener(this);
        mBtnMine.setOnClickListener(this);
        mBtnLike.setOnClickListener(this);
    }

    /**
     * Shows report, next, user panel and list at once, with no animation.
     */
    private void showControlView() {
        mBtnReport.setVisibility(View.VISIBLE);
        mBtnNext.setVisibility(View.VISIBLE);
        mViewUser.setVisibility(View.VISIBLE);
        mBtnList.setVisibility(View.VISIBLE);
    }

    /**
     * 加载个人频道的节目
     */
    private void loadUserData() {
        // The queue is emptied before the request, so a page replaces whatever was left rather
        // than adding to it.
        mTVList.clear();
        new RequestData().getUserTVList(mJid, mCurrentTvId, PAGE_SIZE, new UICallBack<TVList>() {
            @Override
            public void onUICallBack(TVList result) {
                if (isDestory) return;
                // Worked case: a full page of 20 moves the cursor to the 20th item's tvId and
                // keeps the channel open; a page of 7 marks it finished, yet those 7 still play.
                if (result != null && result.mTVList != null && result.mTVList.size() >= PAGE_SIZE) {
                    isUserTVfinished = false;
                    mCurrentTvId = result.mTVList.get(result.mTVList.size() - 1).tvId;
                } else {
                    isUserTVfinished = true;
                }
                mLoadingView.setVisibility(View.GONE);

                // An empty or missing list goes straight to the end panel, and isUserTVfinished is
                // already true here.
                if (result == null || result.mTVList == null || result.mTVList.isEmpty()) {
                    onUserChannelEnd();
                } else {
                    // The relationship and user info come once per page and are copied onto every
                    // item, because playVideo reads them from each TV.
                    TV.MyRelationShip relationShip = result.mRelationShip; //与该用户的关系，应用到每个节目
                    if (relationShip != null) {
                        for (TV tv : result.mTVList) {
                            tv.mRelationShip = relationShip;
                        }
                    }
                    UserInfo userInfo = result.userInfo;
                    if (userInfo != null) {
                        mUserChannelInfo = userInfo;
                        for (TV tv : result.mTVList) {
                            tv.userInfo = userInfo;
                        }
                    }

                    mTVList.addAll(result.mTVList);
                    // The first item is popped and played while the rest stay queued for next and
                    // for preloading.
                    mTV = mTVList.pop();
                    play(mTV);
                }
            }
        });
    }

    /**
     * Fetches the recommended feed; it sends no cursor, and the queue is emptied first so the new
     * page replaces the old one.
     */
    private void loadData() {
        LogUtil.verbose(TAG, "loadData");
        mTVList.clear();
        new RequestData().getTVList(new UICallBack<TVList>() {
            @Override
            public void onUICallBack(TVList result) {
                if (isDestory) return;
                mLoadingView.setVisibility(View.GONE);
                if (result == null || result.mTVList == null || result.mTVList.isEmpty()) {
                    LogUtil.verbose(TAG, "loadData =null 暂无节目");
                    LogUtil.verbose(TAG, "暂无节目");
                    mLikeCount.setText("0");
                    mEmptyTips.setText("暂无节目");
                    // Exit delays grow by 100 ms per visible control: with all shown, list leaves
                    // at 0, next at 100, report at 200 and the user panel at 300.
                    int duration = 0;
                    showView(mEmptyView);
                    hideView(mPlayView);
                    hideView(mFirstFrame);
                    if (mBtnList.getVisibility() == View.VISIBLE) {
                        AnimationUtil.rightOut(mBtnList, 300, duration);
                        duration += 100;
                    }
                    if (mBtnNext.getVisibility() == View.VISIBLE) {
                        AnimationUtil.rightOut(mBtnNext, 300, duration);
                        duration += 100;
                        AnimationUtil.rightOut(mBtnReport, 300, duration);
                        duration += 100;
                    }
                    if (mViewUser.getVisibility() == View.VISIBLE) {
                        AnimationUtil.leftOut(mViewUser, 300, duration);
                    }
                } else {
                    LogUtil.verbose(TAG, "loadData !=null");
                    // Same as the user path: queue the page, pop its first item and play it.
                    mTVList.addAll(result.mTVList);
                    mTV = mTVList.pop();
                    play(mTV);
                }
            }
        });
    }

    /**
     * Shows the spinner and the cover image, hides the player, and starts a download unless a
     * preload of this same item is already running.
     */
    private void loadTV(final TV tv) {
        LogUtil.verbose(TAG, "loadTV");
        mLoadingView.setVisibility(View.VISIBLE);
        hideView(mPlayView);

        // Clears the previous cover so it is not shown while the new image loads.
        mFirstFrame.setImageBitmap(null);
        mFirstFrame.setImageDrawable(null);

        hideView(mEmptyView);
        showView(mFirstFrame);
        // The user panel slides out while loading and slides back in from onPlayStarted.
        if (mViewUser.getVisibility() == View.VISIBLE) {
            AnimationUtil.leftOut(mViewUser, 300, 0);
        }
        ImageLoader.getInstance().displayImage(RequestData.getPicUrl(tv.imgPath), mFirstFrame);
        // When the preload of this item is running, its callback sets the path and plays the item,
        // so a second download is skipped.
        if (tv != mBackLoadTV) {//mBackLoadTV当前节目预加载了就不加载了
            new RequestData().downLoadTVOrPic(tv.resPath, new UICallBack<String>() {
                @Override
                public void onUICallBack(String result) {
                    LogUtil.verbose(TAG, "downLoadTV - onUICallBack -result- " + result);
                    // A path already set means the preload finished first, and that callback has
                    // handled playback.
                    if (isDestory || !TextUtils.isEmpty(tv.localTVPath)) return;
                    tv.localTVPath = result;
                    // If the user moved on during the download, the path stays cached on the item
                    // and it is not played now.
                    if (tv != mTV) return;
                    mLoadingView.setVisibility(View.GONE);
                    if (!isPause) {
                        playVideo(tv);
                    }
                }
            });
        }
    }

    //预加载下一个节目
    private void backLoadTV(final TV tv) {
        // At most one preload runs at a time; a call during one is ignored, and that item is
        // fetched later by loadTV when it becomes current.
        LogUtil.verbose(TAG, "backLoadTV");
        if (mBackLoadTV == null) {
            mBackLoadTV = tv;
            new RequestData().downLoadTVOrPic(tv.resPath, new UICallBack<String>() {
                @Override
                public void onUICallBack(String result) {
                    if (isDestory) return;
                    // The path is stored even when the item is not current, so a later play of it
                    // goes straight to playVideo.
                    tv.localTVPath = result;
                    // The item may have become current while downloading, for example after next;
                    // then it plays at once unless the screen is paused.
                    if (tv == mTV) {
                        mLoadingView.setVisibility(View.GONE);
                        if (!isPause) {
                            playVideo(tv);
                        }
                    }
                    // Cleared last, so a new preload can start only after this one's callback.
                    mBackLoadTV = null;
                }
            });
        }
    }

    final void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * An item with a downloaded path plays at once; otherwise loadTV downloads it first.
     */
    final void play(TV tv) {
        LogUtil.verbose(TAG, "play");
        if (TextUtils.isEmpty(tv.localTVPath)) {
            loadTV(tv);
        } else {
            playVideo(tv);
        }
        // The like count label shows the item's goodNum, set before playback starts.
        mLikeCount.setText(String.valueOf(tv.goodNum));
    }

    /**
     * Hides the controls with staggered delays, stops the current video, then plays the next
     * queued item or fetches more through loadDataByState.
     */
    final void next() {
        int duration = 0;
        if (mViewUser.getVisibility() == View.VISIBLE) {
            AnimationUtil.leftOut(mViewUser, 300, duration);
        }
        if (mBtnList.getVisibility() == View.VISIBLE) {
            AnimationUtil.rightOut(mBtnList, 300, duration);
            duration += 100;
        }
        if (mBtnNext.getVisibility() == View.VISIBLE) {
            AnimationUtil.rightOut(mBtnNext, 300, duration);
            duration += 100;
            AnimationUtil.rightOut(mBtnReport, 300, duration);
            duration += 100;
        }
        // Cancelling the pending reveal keeps it from showing controls for the item that comes
        // next.
        mPlayView.removeCallbacks(mDelayShowBtnRunnable);
        mPlayState = STATE.NoPlay;
        // The player can be null when no video has been attached to the surface yet.
        MediaPlayer mMediaPlayer = mPlayView.getPlayer();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
        // Worked case: with 3 items queued, the front one is popped and 2 remain; with none,
        // loadDataByState picks the fetch by mode.
        if (mTVList.size() > 0) {
            mTV = mTVList.pop();
            play(mTV);
        } else {
            loadDataByState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Pausing the player and the pending reveal keeps playback and control animation from
        // running while in the background.
        if (mVideoPlayer != null) mVideoPlayer.onPause();
        mPlayView.removeCallbacks(mDelayShowBtnRunnable);
        mPlayState = STATE.NoPlay;

        // After 300 ms list, next and report are set GONE without animation, so they start hidden
        // when the screen comes back.
        mBtnNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnList.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
                mBtnReport.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops mHandler from being notified after this
        // point.
        NotifierRegistry.getInstance().notifier4151.unRegisterObserver(mHandler);
        super.onDestroy();
        // The flag makes pending network callbacks return early; the player is paused and dropped
        // so it holds no surface.
        isDestory = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
            mVideoPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        LogUtil.verbose(TAG, "onResume");
        super.onResume();
        isPause = false;
        if (mVideoPlayer != null) mVideoPlayer.onResume();
        // A just-shot video takes priority over the queue; its cover and empty panel are hidden
        // first.
        if (!TextUtils.isEmpty(mTmpTVFile)) {
            hideView(mEmptyView);
            hideView(mFirstFrame);
            playLocalVideo(mTmpTVFile);
        } else {
            // A non-null mTV means the item was interrupted, so it is replayed through play; a
            // null one means it ended or nothing was loaded yet, so next advances.
            if (mTV != null) {
                LogUtil.verbose(TAG, "onResume - play");
                play(mTV);
            } else {
                LogUtil.verbose(TAG, "onResume - next");
                next();
            }
        }
    }

    /**
     * Nothing is done when the GL surface reports creation; playback starts from onResume and the
     * download callbacks.
     */
    @Override
    public void createOK() {
    }

    Runnable mDelayJumpRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while paused, so the jump does not run in the background.
            if (isPause) return;
            // Without a base screen, a new TVActivity with no extras is started, which opens in
            // recommended mode.
            if (!mHasBaseMain) {
                Intent intent = new Intent();
                intent.setClass(TVActivity.this, TVActivity.class);
                startActivity(intent);
            }
            // Observers of notifier4150 receive a null payload before this screen closes.
            NotifierRegistry.getInstance().notifier4150.sendNotify(null);

            finish();
            ActivityAnimator.fadeIn(TVActivity.this);
        }
    };

    /**
     * Called from the player's onReady; it enables liking, schedules the control reveal and
     * preloads the next queued item.
     */
    final void onPlayStarted() {
        LogUtil.verbose(TAG, "onPlayStarted");
        mBtnLike.setEnabled(true);
        mPlayState = STATE.Playing;
        // Worked case: recommended items wait 3000 ms before report and next fade in; user-channel
        // items reveal at once with delay 0.
        int delay = mState == STATE_USER ? 0 : DURATION_WAIT_SHOW_CONTROL;
        mPlayView.postDelayed(mDelayShowBtnRunnable, delay);
        hideView(mEmptyView);
        hideView(mFirstFrame);
        // The user panel returns only when the close button is shown, so a screen where the user
        // hid the controls stays clean.
        if (mBtnClose.getVisibility() == View.VISIBLE) {
            if (mViewUser.getVisibility() != View.VISIBLE) {
                AnimationUtil.leftIn(mViewUser, 300, 0);
            }
        }
        // Preloads the head of the queue, which next will pop; backLoadTV ignores this while
        // another preload is running.
        if (mTVList.size() > 0) {
            LogUtil.verbose(TAG, "onPlayStarted-backLoadTV-mTVList.getFirst");
            backLoadTV(mTVList.getFirst());
        }
    }

    /**
     * Clearing mTV before next makes onResume advance rather than replay; failures reach here too,
     * so a broken video is skipped.
     */
    final void onPlayEnd() {
        mBtnLike.setEnabled(false);
        mPlayState = STATE.PlayEnd;
        mTV = null;
        next();
    }

    /**
     * 让控件渐变显示的runnable
     */
    private Runnable mDelayShowBtnRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing while paused or when mPlayState is no longer Playing, which happens
            // after next or onPause reset it.
            if (isPause) return;
            if (mPlayState == STATE.Playing) {
                // Playing3S lets a later tap on the player bring report and next back.
                mPlayState = STATE.Playing3S;
                // Report, next and, in user mode, list slide in at 0, 100 and 200 ms, and only
                // while the close button is shown.
                if (mBtnClose.getVisibility() == View.VISIBLE) {
                    AnimationUtil.rightIn(mBtnReport, 300, 0);
                    AnimationUtil.rightIn(mBtnNext, 300, 100);
                    if (mState == STATE_USER) {
                        AnimationUtil.rightIn(mBtnList, 300, 200);
                    }
                }
            }
        }
    };

    /**
     * 播放的回调
     */
    private VideoPlayer.OnVideoPlayListener mPlayListener = new VideoPlayer.OnVideoPlayListener() {
        @Override
        public void onReady() {
            LogUtil.verbose(TAG, "playVideo-onReady");
            onPlayStarted();
        }

        @Override
        public void onEnd() {
            LogUtil.verbose(TAG, "playVideo-onEnd");
            onPlayEnd();
        }

        @Override
        public void onFailed() {
            // A failed playback is handled like the end of the video, so the queue moves on.
            LogUtil.verbose(TAG, "playVideo-onFailed");
            onPlayEnd();
        }
    };


    /**
     * 点击用户信息-》跳到列表
     */
    private View.OnClickListener mControllerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // In user mode this goes to the channel list of the user shown; in recommended mode it
            // opens the list for the jid stored as the clicked view's tag.
            if (mState == STATE_USER) {
                handleListJump();
                return;
            }
            String userJid = (String) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("jid", userJid);
            // The list is opened with EXTRA_HAS_BASE_MAIN true.
            intent.putExtra(EXTRA_HAS_BASE_MAIN, true);
            intent.setClass(TVActivity.this, TVListActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 配置播放器， 设置 listener,播放
     *
     * @param tv
     */
    final void playVideo(TV tv) {
        LogUtil.verbose(TAG, "playVideo");

        //播放器下方显示的内容
        long timetap = CommonUtil.getTimeByCTime(tv.cTime, this);
        // Elapsed milliseconds are turned into whole hours by integer division: 4 hours old gives
        // 14,400,000 / 3600 / 1000 = 4, so true; 2 h 59 min gives 2, so false.
        boolean isTimeLong = (System.currentTimeMillis() - timetap) / 3600 / 1000 >= 3;//是否超过3小时

        //是否关注了该用户
        boolean showFollow = false;
        String orgName = null;
        if (tv.mRelationShip != null) {
            // Only the lowest bit of relValue sets showFollow: 3 & 1 = 1 gives true, 2 & 1 = 0
            // gives false.
            if ((tv.mRelationShip.relValue & 1) == 1) {
                showFollow = true;
            }
            if (tv.mRelationShip.extValue != null)
                orgName = tv.mRelationShip.extValue.get("org_name");
        }

        //用户信息
        if (tv.userInfo == null) tv.userInfo = new UserInfo();

        mController.setData(tv.jid, isTimeLong, tv.location, tv.userInfo.addressFriendsnum, orgName,
                showFollow, tv.userInfo.tvNum, tv.userInfo.gender, tv.userInfo.avatar, mControllerClickListener);

        // localTVPath is parsed as a URI and turned into a File, so it has to hold a file URI
        // string.
        if (!TextUtils.isEmpty(tv.localTVPath)) {
            URI uri = URI.create(tv.localTVPath);
            File file = new File(uri);
            if (file != null && file.exists()) {
                showView(mPlayView);
                LogUtil.verbose(TAG, "playVideo: exists - " + tv.localTVPath);
                // A new VideoPlayer is created per item; the visit is counted only after
                // startPlaying returns without throwing, and an exception skips to the next item.
                try {
                    mVideoPlayer = new VideoPlayer(mPlayView, false, mPlayListener);
                    mVideoPlayer.startPlaying(tv.localTVPath);
                    visitedTV(tv);//刷新播放次数
                } catch (Exception e) {
                    LogUtil.verbose(TAG, "TvVideoPlayer Exception");
                    next();
                    return;
                }
            } else {
                // A missing file or an empty path also skips to the next item, so no item stalls
                // the queue.
                LogUtil.verbose(TAG, "file NOT exists()");
                next();
            }
        } else {
            next();
        }
    }

    final void handleListJump() {
        // When launched from the list screen, finishing goes back to it instead of stacking
        // another list.
        if (!TextUtils.isEmpty(mClassFrom) && mClassFrom.equals(TVListActivity.class.getName())) {
            this.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("jid", mJid);
            // The jid is sent under both the list's "jid" key and EXTRA_JID.
            intent.putExtra("extra.tv.jid", mJid);
            intent.setClass(this, TVListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Plays the video just shot, labelled with the current user's jid, avatar and city, with like
     * count 0 and no click listener on the user panel.
     */
    private void playLocalVideo(String localVideo) {
        if (!TextUtils.isEmpty(localVideo)) {
            //播放器下方显示的内容
            if (mController != null) {
                String orgName = null;
                if (EntryModel.getInstance().getLocalEntry() != null) {
                    EntryResult entryResult = EntryModel.getInstance().getLocalEntry();
                    if (entryResult.orgInfo != null) orgName = entryResult.orgInfo.cname;
                }
                mController.setData(CurrentUser.getUserInfo().jid, false, LocationEngine
                                .getInstance().city, 0, null, false, -1, null, CurrentUser
                                .getUserInfo().avatar,
                        null);
            }
            mLikeCount.setText("0");
            showView(mPlayView);
            try {
                mVideoPlayer = new VideoPlayer(mPlayView, false, new VideoPlayer.OnVideoPlayListener() {
                    @Override
                    public void onReady() {
                        // Shows close and the user panel and hides the queue controls: with list
                        // shown, list leaves at 0, next at 100 and report at 200; without it, next
                        // at 0 and report at 100.
                        int duration = 100;
                        if (mBtnClose.getVisibility() != View.VISIBLE)
                            AnimationUtil.rightIn(mBtnClose, 300, 0);
                        if (mViewUser.getVisibility() != View.VISIBLE)
                            AnimationUtil.leftIn(mViewUser, 300, 100);
                        if (mBtnList.getVisibility() == View.VISIBLE) {
                            AnimationUtil.rightOut(mBtnList, 300, 0);
                        } else {
                            duration = 0;
                        }
                        if (mBtnNext.getVisibility() == View.VISIBLE) {
                            AnimationUtil.rightOut(mBtnNext, 300, duration);
                            duration += 100;
                            AnimationUtil.rightOut(mBtnReport, 300, duration);
                        }
                    }

                    @Override
                    public void onEnd() {
                        // Clearing the path before next makes later onResume calls go back to the
                        // queue.
                        mTmpTVFile = null;
                        next();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                mVideoPlayer.startPlaying(localVideo);
            } catch (Exception e) {
                // On a start failure only the stack trace is printed, and mTmpTVFile stays set, so
                // the next onResume tries it again.
                e.printStackTrace();
            }
        }
    }

    /**
     * mTV 的播放计数+1
     *
     * @param mTV
     */
    private void visitedTV(TV mTV) {
        // Sends the visit for the item's tvId; both success and failure are ignored.
        new RequestData().visitTV(mTV.tvId, new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playerView:
                // Hidden controls come back: close and user panel at once, and report and next,
                // plus list in user mode, only once the reveal delay has passed.
                if (mBtnClose.getVisibility() != View.VISIBLE) {//按钮不可见的时候显示
                    AnimationUtil.rightIn(mBtnClose, 300, 0);
                    AnimationUtil.leftIn(mViewUser, 300, 0);
                    if (mPlayState == STATE.Playing3S) {
                        AnimationUtil.rightIn(mBtnReport, 300, 100);
                        AnimationUtil.rightIn(mBtnNext, 300, 200);
                        if (mState == STATE_USER)
                            AnimationUtil.rightIn(mBtnList, 300, 200);
                    }
                } else if (mPlayState == STATE.Playing3S || mBtnReport.getVisibility() == View.VISIBLE) {//播放3秒后点击播放器
                    if (mState == STATE_MAIN) {//推荐节目，同时隐藏上下的按钮
                        AnimationUtil.rightOut(mBtnClose, 300, 200);
                        AnimationUtil.leftOut(mViewUser, 300, 200);
                        AnimationUtil.rightOut(mBtnReport, 300, 100);
                        AnimationUtil.rightOut(mBtnNext, 300, 0);
                    } else {//个人频道，同时隐藏上下的按钮
                        AnimationUtil.rightOut(mBtnClose, 300, 300);
                        AnimationUtil.leftOut(mViewUser, 300, 300);
                        AnimationUtil.rightOut(mBtnReport, 300, 200);
                        AnimationUtil.rightOut(mBtnNext, 300, 100);
                        AnimationUtil.rightOut(mBtnList, 300, 0);
                    }
                } else {
                    // Before Playing3S, with report hidden, only close and the user panel are
                    // hidden.
                    AnimationUtil.rightOut(mBtnClose, 300, 0);
                    AnimationUtil.leftOut(mViewUser, 300, 0);
                }
                break;
            case R.id.iv_first_frame:
            case R.id.empty_live:
                // On the cover or empty panel a tap brings back only the close button; the hide
                // paths match the player's, with the user panel checked first.
                if (mBtnClose.getVisibility() != View.VISIBLE) {
                    AnimationUtil.rightIn(mBtnClose, 300, 0);
                } else if (mBtnReport.getVisibility() == View.VISIBLE) {
                    if (mState == STATE_MAIN) {//推荐节目，同时隐藏上下的按钮
                        if (mViewUser.getVisibility() == View.VISIBLE)
                            AnimationUtil.leftOut(mViewUser, 300, 200);
                        AnimationUtil.rightOut(mBtnClose, 300, 200);
                        AnimationUtil.rightOut(mBtnReport, 300, 100);
                        AnimationUtil.rightOut(mBtnNext, 300, 0);
                    } else {//个人频道
                        if (mViewUser.getVisibility() == View.VISIBLE)
                            AnimationUtil.leftOut(mViewUser, 300, 300);
                        AnimationUtil.rightOut(mBtnClose, 300, 300);
                        AnimationUtil.rightOut(mBtnReport, 300, 200);
                        AnimationUtil.rightOut(mBtnNext, 300, 100);
                        AnimationUtil.rightOut(mBtnList, 300, 0);
                    }
                } else {
                    if (mViewUser.getVisibility() == View.VISIBLE)
                        AnimationUtil.leftOut(mViewUser, 300, 0);
                    AnimationUtil.rightOut(mBtnClose, 300, 0);
                }
                break;
            case R.id.btn_tv_quit:
                finish();
                break;
            case R.id.btn_tv_report:
                report();
                break;
            case R.id.btn_tv_next:
                next();
                break;
            case R.id.btn_tv_list:
                if (mState == STATE_USER) {
                    handleListJump();
                }
                break;
            case R.id.btn_bbs_mine:
                // Opens the channel list of the signed-in user.
                startActivity(new Intent(this, TVListActivity.class).putExtra("jid", CurrentUser.getUser().jid));
                ActivityAnimator.slideInFromBottom(this);
                break;
            case R.id.btn_tv_shoot:
                // The shot path comes back in onActivityResult under this request code.
                startActivityForResult(new Intent(this, ShootActivity.class), RESULT_ACTIVITY_TV_SHOOT);
                ActivityAnimator.slideInFromBottom(this);
                break;
            case R.id.btn_tv_like:
                doPrise();
                break;
            default:
                break;
        }
    }

    /**
     * 点赞，带上升动画效果
     */
    private void doPrise() {
        // Likes are ignored while a just-shot video plays, when nothing is current, and on the
        // user's own items.
        if (TextUtils.isEmpty(mTmpTVFile)) {
            if (mTV != null) {
                if (mTV.jid.equals(CurrentUser.getUser().jid)) {
                    return;
                }
                // The floating heart plays on every tap, but mPriseING lets only one request run
                // at a time.
                mFavorLayout.addRandomFavor(true);
                if (!mPriseING && mTV != null) {
                    mPriseING = true;
                    // The item is captured, so the reply updates the one that was liked even if
                    // the user has moved on.
                    final TV prisedTV = mTV;
                    new RequestData().priseTV(prisedTV.tvId, new UICallBack<TVResult>() {
                        @Override
                        public void onUICallBack(TVResult result) {
                            if (isDestory) return;
                            // The guard is cleared only when the reply arrives and the screen
                            // still exists.
                            mPriseING = false;
                            if (result != null) {
                                // The liked item's goodNum is incremented, while the label shows
                                // the server's count only if that item is still current.
                                prisedTV.goodNum++;
                                if (prisedTV == mTV) mLikeCount.setText(String.valueOf(result.goodNum));
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * 禁止同时触发多次点赞请求
     */
    boolean mPriseING = false;

    /**
     * Request code matched in onActivityResult for the shoot screen.
     */
    private static final int RESULT_ACTIVITY_TV_SHOOT = 0x10;

    private void report() {
        // The dialog is built once and reused; item 0 sends the report, item 1 only closes it.
        if (mReportDialog == null) {
            ArrayList<String> stringArrayList = new ArrayList<String>(2);
            stringArrayList.add("举报");
            stringArrayList.add("取消");
            mReportDialog = DialogUtils.generateListDialog(this, stringArrayList,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                                long l) {
                            mReportDialog.dismiss();
                            if (i == 0) {//确认举报
                                // The item current at selection time is reported, and the progress
                                // dialog covers the request.
                                final TV tv = mTV;
                                if (tv != null) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("tvid", tv.tvId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    showProgressDialog("举报中...");
                                    // Result and error both close the progress dialog and skip to
                                    // the next item, while cancel only closes it; runOnUiThread
                                    // moves this view work onto the main thread.
                                    BuddyApi.getInstance().sendRequest(tv.jid, BuddyApi
                                            .CATEGORY_TV, BuddyApi.ACTION_REPORT, json,
                                            new ResultCallback() {
                                                @Override
                                                public void onResp(Object arg0) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                            next();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Object arg0) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                            next();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancel() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }
                        }
                    });
        }
        // Skips show when the dialog is already up, for example after a double tap.
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
    }

    @Override
    public void finish() {
        // Every finish path, including quit, mHandler and mDelayJumpRunnable, runs the
        // slide-out-to-bottom transition.
        super.finish();
        ActivityAnimator.slideOutToBottom(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful shoot with data stores the path; onResume, which runs after this, then
        // plays it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_ACTIVITY_TV_SHOOT:
                    if (data != null) {
                        mTmpTVFile = data.getStringExtra("tv.video.path");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
