/*
 * Runs a full-screen player that shows a queue of stories (photos, GIFs and videos) one after
 * another, with like, comment, visitor, share and report actions. Static launchers put a source
 * state byte and its payload into the intent. onCreate resolves whose stories they are from that
 * state, and loadStoryData fetches or wraps the stories. enqueueStories fills pendingStories,
 * popNextStory hands the head to preparePlay, and preparePlay plays from cache or downloads. The
 * play-start hooks preload the next story and drive a progress animator. Ending, tapping or
 * failing goes through playNext, which pops again or reloads, and onNoData picks the end screen
 * for the state.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDateIndex;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.components.story.model.net.data.StoryVariousUserList;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.client.HttpClientManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.filter.StoryUserInfoController;
import com.lorvelix.ui.fragment.StoryCommentFragment;
import com.lorvelix.ui.fragment.StoryVisitorFragment;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * 全屏播放视频
 */
public class StoryFinalActivity extends SnapBaseActivity implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {

    static final String TAG5 = StoryFinalActivity.class.getSimpleName();
    private View loadingView;
    View likeLayout;

    private View commentLayout;
    private View visitorLayout;
    private View commentLikeLayout;
    private ImageView quitButton;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView visitorCountView;
    FrameAnimView likeAnimView;
    private View endMaskView;
    View fullscreenLayout;
    private View emptyLayout;
    private View emptyMeLayout;
    private View emptyOtherLayout;
    private TextView tipsView;
    private TextView endButton;
    private TextView loadFailedView;
    private Button watchEarlyButton;
    private Button watchReplayButton;
    ProgressBar progressBar;
    TextView progressText;
    ImageView loadingImage;
    private StoryUserInfoController userInfoPanel;

    /**
     * Playback phase kept in playState: Playing once media starts, PlayEnd after onPlayEnd, and
     * NoPlay after an interrupt or pause; Pause is never assigned here.
     */
    public enum PlayState {
        Playing, PlayEnd, NoPlay, Pause
    }

    /**
     * Set by stopPlayback and cleared by startPlayback, so a second stopPlayback before a resume
     * does nothing and does not overwrite the saved position.
     */
    boolean paused;
    /**
     * Saved video position in milliseconds, taken when pausing or derived from curTime, then used
     * for one seek in onVideoPlayStarted and reset to 0.
     */
    @Deprecated
    private int videoProgress;
    Dialog reportDialog;
    Dialog deleteDialog;
    Dialog pendingDialog;

    /**
     * Set while the delete or report dialog is up; while it is true startPlayback returns without
     * resuming.
     */
    boolean dialogShowing;
    String userJid;
    private String schoolId;
    private String schoolName;

    /**
     * The story now on screen; set to null when it ends or the queue runs dry, and playNext and
     * startPlayback branch on that.
     */
    StoryInfo currentStory;
    /**
     * Loaded detail for currentStory; the comment, visitor and praise features act only while it
     * is non-null and its info equals currentStory.
     */
    StoryDetail currentDetail;

    private String date;
    private StoryDateIndex.DateList dateList;
    private StoryNotifyMsg notifyMsg;
    private BaseNotifyMsg baseNotifyMsg;
    private StoryUserInfo storyUserInfo;
    /**
     * True only when the resolved userJid equals the signed-in user's jid; it gates the visitor
     * list and the end-screen actions.
     */
    boolean isMyself;
    private String lastStoryId;

    /**
     * The single story whose background download is in flight; preloadStory will not start another
     * while it is set.
     */
    StoryInfo preloadStory;

    public boolean commentOpen;
    public boolean visitorOpen;

    /**
     * Runnable that either advances or applies a double-tap praise, depending on its doubleTap
     * flag; cancelled stops it from doing either.
     */
    AutoAdvanceTask autoAdvanceTask;

    /**
     * Stories still to play in this pass; popNextStory removes from the head and the preload hooks
     * read the head.
     */
    private LinkedList<StoryInfo> pendingStories = new LinkedList<>();
    /**
     * Every story received so far, kept for the "played/total" counter and for replaying from the
     * start.
     */
    LinkedList<StoryInfo> allStories = new LinkedList<>();
    ArrayList<StoryNotifyMsg> notifyList = null;

    private PlayState playState = PlayState.NoPlay;
    /**
     * Source of the stories: 1 is one user by jid, 2 a school, 3 the hot list, 4 a random list, 5
     * a user-info payload, 6 a date list, 7 a notification, 8 a chat message, and -1 selects the
     * unable-to-watch end screen.
     */
    byte storyState = 1;
    /**
     * The state the activity was launched with; preparePlay reads it alongside storyState to
     * decide whether the user panel offers actions.
     */
    private byte initialState = 1;
    /**
     * Index passed by startFromFragment; getInt without a default gives 0 when the extra is
     * absent, replacing the -1 initializer whenever extras exist.
     */
    int clickIndex = -1;
    /**
     * GIF length in milliseconds when known; refreshProgress uses three times this value as the
     * display time, and interruptPlaying resets it to 0.
     */
    private int gifDuration = 0;

    /**
     * True when no further page is expected; loadDataByState then goes straight to onNoData
     * instead of requesting more.
     */
    boolean dataLoaded = false;
    ComponentUserInfo userInfo = null;


    private View.OnClickListener fullscreenClickListener = new StoryDoubleClickListener(this);
    /**
     * Set by onNoData and cleared by replayStories; a tap on the empty layout finishes the
     * activity while it is true and advances otherwise.
     */
    boolean noData = false;
    private boolean finished = false;
    /**
     * Posted on picView for photos to advance after curDuration; every interrupt or pause removes
     * it first so that a stale timer cannot skip a story.
     */
    private Runnable nextRunnable = new StoryNextRunnable(this);

    /*************************************************************************************************
     * video
     *************************************************************************************************/

    ValueAnimator progressAnimator;
    /**
     * Progress in ticks (1/frameRate of a second) at which the animator was paused; the next play
     * start resumes from it and clears it.
     */
    int curTime = 0;
    /**
     * Milliseconds left for the current story's progress animation, which is also the photo
     * auto-advance delay.
     */
    int curDuration = 0;
    /**
     * Progress ticks per second; with 10, one tick is 100 ms, and the 100 and 10 factors in
     * refreshProgress rely on this value.
     */
    private int frameRate = 10;
    /**
     * Display time for a plain photo: 5 s, or 50 ticks at frameRate 10.
     */
    private int durationSeconds = 5;

    boolean videoPlaying = false;

    private VideoPlayer.OnVideoPlayListener videoListener = new StoryVideoListener(this);
    /**
     * Set by onFailed so the next tap on the failure view first hides it before advancing.
     */
    boolean loadFailed = false;

    /**
     * Guards doPraise against a second request while one is outstanding.
     */
    boolean praising = false;
    private View shareButton;
    private View userLayout;

    /**
     * State 1 expects a user jid and state 2 a school id, so jid is stored under a different extra
     * depending on the state; other states start with only the state byte.
     */
    public static void startByState(Activity activity, byte state, String jid, String schoolName) {
        Intent intent = new Intent(activity, StoryFinalActivity.class);
        intent.putExtra("extra.story.state", state);
        if (!TextUtils.isEmpty(jid)) {
            if (state == 1) {
                intent.putExtra("extra.story.jid", jid);
            }
            if (state == 2) {
                intent.putExtra("extra.story.school.id", jid);
                intent.putExtra("extra.story.school.name", schoolName);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Forwards every result to the share helper's authorization handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeiboShareHelper.onAuthorizeResult(requestCode, resultCode, data);
    }

    /**
     * Always launches in state 1 and returns a result to the calling fragment under requestCode.
     */
    public static void startFromFragment(Fragment fragment, String jid, int index, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), StoryFinalActivity.class);
        intent.putExtra("extra.story.state", (byte) 1);
        if (!TextUtils.isEmpty(jid)) {
            intent.putExtra("extra.story.jid", jid);
        }
        intent.putExtra("extra.story.index.click", index);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * State 7 plays the single story carried by the notification; the base message is carried too
     * so it can be attached and rewritten later.
     */
    public static void startFromNotify(Activity activity, StoryNotifyMsg mNotify, BaseNotifyMsg baseNotifyMsg) {
        Intent intent = new Intent(activity, StoryFinalActivity.class);
        intent.putExtra("extra.story.state", (byte) 7);
        intent.putExtra("extra.story.notify.msg", mNotify);
        intent.putExtra("extra.story.notify.base.msg", baseNotifyMsg);
        activity.startActivity(intent);
        ActivityAnimator.scaleIn(activity);
    }

    /**
     * State 5 plays the stories of the given user-info payload, sorted by date on enqueue.
     */
    public static void startFromUser(Activity activity, StoryUserInfo info) {
        Intent intent = new Intent(activity, StoryFinalActivity.class);
        intent.putExtra("extra.story.state", (byte) 5);
        intent.putExtra("extra.story.userinfo", info);
        activity.startActivity(intent);
    }

    /**
     * State 8 plays one story from a chat; context must be an Activity, because the scale-in
     * animation casts it.
     */
    public static void startFromChat(Context context, StoryInfo info) {
        Intent intent = new Intent(context, StoryFinalActivity.class);
        intent.putExtra("extra.story.state", (byte) 8);
        intent.putExtra("extra.story.chat.storyinfo", (Serializable) info);
        context.startActivity(intent);
        ActivityAnimator.scaleIn((Activity) context);
    }

    /*************************************************************************************************
     * activity life cycle
     *************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finished = false;
        setContentView(R.layout.activity_story_final);
        // Balanced by the release in onDestroy; the two must stay paired.
        HttpClientManager.getInstance().acquire();
        if (getIntent().getExtras() != null) {
            // A missing state extra falls back to 1 (one user); without any extras every field
            // keeps its initializer.
            storyState = getIntent().getExtras().getByte("extra.story.state", (byte) 1);
            initialState = storyState;
            userJid = getIntent().getExtras().getString("extra.story.jid");
            schoolId = getIntent().getExtras().getString("extra.story.school.id");
            schoolName = getIntent().getExtras().getString("extra.story.school.name");
            clickIndex = getIntent().getExtras().getInt("extra.story.index.click");
            dateList = (StoryDateIndex.DateList) getIntent().getExtras().getSerializable("extra.story.date.info");
            notifyMsg = (StoryNotifyMsg) getIntent().getExtras().getSerializable("extra.story.notify.msg");
            baseNotifyMsg = (BaseNotifyMsg) getIntent().getExtras().getSerializable("extra.story.notify.base.msg");
            storyUserInfo = (StoryUserInfo) getIntent().getExtras().getSerializable("extra.story.userinfo");
            storyInfo = (StoryInfo) getIntent().getExtras().getSerializable("extra.story.chat.storyinfo");
        }
        // Each single-source state carries the owner inside its payload, so userJid and userInfo
        // are taken from that payload rather than from the jid extra.
        switch (storyState) {
            case 7:
                if (notifyMsg != null) {
                    LogUtil.verbose(TAG5, "mStoryNotifyMsg:" + new Gson().toJson(notifyMsg));
                    // Attaches the base message so markDeleted can rewrite its body later.
                    notifyMsg.mMsg = baseNotifyMsg;
                    if (notifyMsg.storyInfo != null) {
                        userJid = notifyMsg.storyInfo.jid;
                        userInfo = notifyMsg.storyInfo.userInfo;
                    }
                }
                break;
            case 8:
                if (storyInfo != null) {
                    userInfo = storyInfo.userInfo;
                    if (userInfo != null)
                        userJid = userInfo.jid;
                }
                break;
            case 5:
                if (storyUserInfo != null) {
                    userInfo = storyUserInfo.userInfo;
                    if (userInfo != null) {
                        userJid = userInfo.jid;
                    }
                }
                break;
            case 6:
                if (dateList != null) {
                    date = dateList.cdate;
                    userJid = dateList.jid;
                }
                break;
            default:
                break;
        }
        LogUtil.verbose(TAG5, "isMySelf mJid:" + userJid);
        LogUtil.verbose(TAG5, "isMySelf mJid:" + CurrentUser.getUser().jid);
        // An empty jid never counts as the current user, so anonymous sources keep isMyself false.
        if (!TextUtils.isEmpty(userJid) && userJid.equals(CurrentUser.getUser().jid)) {
            LogUtil.verbose(TAG5, "isMySelf = true");
            isMyself = true;
        }
        // Views are bound here, but nothing loads yet; loading starts on the first startPlayback,
        // which finds no currentStory and calls playNext.
        initViews3();
    }

    /*************************************************************************************************
     * initialization
     *************************************************************************************************/

    private void initViews3() {
        // Binds the views, wires the click listeners and puts the controls into the disabled,
        // loading-hidden state until the first story starts.
        initViews();
        userLayout = findViewById(R.id.ll_user);
        userInfoPanel = new StoryUserInfoController(userLayout);
        emptyLayout = findViewById(R.id.layout_empty);
        emptyMeLayout = findViewById(R.id.layout_empty_me);
        watchEarlyButton = (Button) findViewById(R.id.btn_watch_early);
        watchEarlyButton.setOnClickListener(this);
        watchReplayButton = (Button) findViewById(R.id.btn_watch_replay);
        watchReplayButton.setOnClickListener(this);
        loadFailedView = (TextView) findViewById(R.id.del_or_load_failed);
        loadFailedView.setOnClickListener(this);
        emptyOtherLayout = findViewById(R.id.layout_empty_other);
        tipsView = (TextView) findViewById(R.id.tv_loading_tips);
        endButton = (TextView) findViewById(R.id.btn_end);
        ((View) endButton.getParent()).setOnClickListener(this);
        commentLikeLayout = findViewById(R.id.layout_comment_like);
        likeLayout = findViewById(R.id.layout_like);
        commentLayout = findViewById(R.id.layout_comment);
        visitorLayout = findViewById(R.id.layout_visitor);
        likeCountView = (TextView) findViewById(R.id.tv_count_like);
        likeAnimView = (FrameAnimView) findViewById(R.id.iv_like);
        progressText = (TextView) findViewById(R.id.tv_progress);
        loadingImage = (ImageView) findViewById(R.id.iv_loading_video);
        loadingImage.setAlpha(0f);
        loadingView = findViewById(R.id.view_loading);
        progressBar = (ProgressBar) findViewById(R.id.pb_long_track);
        resetLoading();
        hideView((View) progressText.getParent());
        quitButton = (ImageView) findViewById(R.id.btn_tv_quit);
        shareButton = findViewById(R.id.btn_story_share);
        shareButton.setVisibility(View.INVISIBLE);
        // In single-story states no counter row is shown, so the share button moves up to the top
        // margin; otherwise it sits 66 dp down, below the counter.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        if (isSingleStory()) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, SystemUtils.dpToPx(this, 66.0F), 0, 0);
        }
        shareButton.setLayoutParams(params);
        userLayout.setVisibility(View.INVISIBLE);
        commentCountView = (TextView) findViewById(R.id.tv_count_comment);
        visitorCountView = (TextView) findViewById(R.id.tv_count_visitor);
        // Comment and visitor stay disabled until a detail load or a play start turns them on.
        setInteractionEnabled(false);
        quitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        visitorLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        endMaskView = findViewById(R.id.mask_end);
        fullscreenLayout = findViewById(R.id.layout_fullscreen);
        fullscreenLayout.setOnClickListener(fullscreenClickListener);
    }

    /*************************************************************************************************
     * small utils
     *************************************************************************************************/

    private boolean isSingleStory() {
        // States 7 and 8 play one story: they show no progress counter, photos do not
        // auto-advance, and playNext finishes once that story has been current.
        return storyState == 8 || storyState == 7;
    }

    /**
     * The visitor controls are enabled only for the owner; for others they stay disabled even when
     * enabled is true.
     */
    private void setInteractionEnabled(boolean enabled) {
        commentLayout.setEnabled(enabled);
        LogUtil.verbose(TAG5, "mVisitorLayout setEnabled: " + isMyself + " " + enabled);
        visitorLayout.setEnabled(isMyself && enabled);
        commentCountView.setEnabled(enabled);
        visitorCountView.setEnabled(isMyself && enabled);
    }

    /**
     * Looks up the cached user and treats is_buddy == 1 as a friend; an empty jid or a cache miss
     * gives false.
     */
    boolean isBuddy(String jid) {
        boolean isBuddy = false;
        if (!TextUtils.isEmpty(jid)) {
            UserInfo user = UserInfoCache.getInstance().getUserInfo(jid, true);
            if (user != null) {
                isBuddy = (user.is_buddy == 1);
            }
        }
        return isBuddy;
    }

    /**
     * End screen for state -1: the tip takes a female or male pronoun from the owner's gender, and
     * the end button becomes an add-friend action.
     */
    private void showUnableWatch() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String gender = null;
        if (userInfo != null) {
            gender = userInfo.gender;
        }
        tipsView.setText(String.format(getString(R.string.story_unable_watch), UserInfo.isGirl(gender) ? "她" : "他"));
        endButton.setText(getString(R.string.story_add_friend));
        endButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_final_add_friend, 0, 0, 0);
        showView(emptyLayout);
    }

    /**
     * Stops the progress animation, shows the final "played/total" count and chooses the end
     * screen for storyState. States 7 and 8 loop instead, returning before the mask and control
     * hiding so that the replay is not hidden.
     */
    final void onNoData() {
        LogUtil.verbose(TAG5, "onNoData");
        noData = true;
        currentStory = null;
        if (progressAnimator != null) {
            progressAnimator.end();
        }
        // With 4 stories and an empty queue this shows "4/4".
        progressText.setText(String.valueOf(allStories.size() - pendingStories.size()) + "/" + String.valueOf(allStories.size()));

        switch (storyState) {
            case 1:
                showWatchReplay();
                break;
            case 2:
                showSchoolEnded();
                break;
            case 5:
                showWatchMore();
                break;
            case 6:
                showEmptyMe();
                break;
            case 7:
            case 8:
                replayAfterEnd();
                return;
            case -1:
                showUnableWatch();
                break;
            default:
                showEndDefault();
                break;
        }
        // Covers the last frame and disables the controls so that nothing can act on the now-null
        // currentStory.
        showView(endMaskView);
        hideControlView();
    }

    /**
     * Resets the interaction row to a blank, disabled state; like is shown unpressed and share
     * hidden.
     */
    private void hideControlView() {
        LogUtil.verbose(TAG5, "hideControlView");
        fadeOutThumb();
        resetLoading();
        hideView(commentLikeLayout);
        commentCountView.setText("");
        likeCountView.setText("");
        visitorCountView.setText("");
        setInteractionEnabled(false);
        updateLikeView(false);
        hideView(shareButton);
    }

    /**
     * The tip is prefixed with the owner's trimmed nickname when it is non-blank; otherwise the
     * plain message is used, and the button text takes the gendered pronoun.
     */
    private void showWatchMore() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String tips = "最近的故事已看完";
        String gender = "他";
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                String nickname = userInfo.nickname.trim();
                if (!TextUtils.isEmpty(nickname)) {
                    tips = nickname + "最近的故事已看完";
                }
            }
            gender = UserInfo.isGirl(userInfo.gender) ? "她" : "他";
        }
        endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        endButton.setText(String.format(getString(R.string.story_watch_more), gender));
        tipsView.setText(tips);
        showView(emptyLayout);
    }

    private void showEmptyMe() {
        showView(emptyMeLayout);
        hideView(emptyOtherLayout);
        showView(emptyLayout);
    }

    /**
     * The owner gets an option to see earlier stories, while others get a replay button; the tip
     * subject is "me" for the owner and the gendered pronoun otherwise.
     */
    private void showWatchReplay() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String tips;
        if (isMyself) {
            tips = "我" + "最近的故事已看完";
            endButton.setText(getString(R.string.story_watch_early_story));
        } else {
            String word = "他";
            if (userInfo != null)
                word = UserInfo.isGirl(userInfo.gender) ? "她" : "他";
            tips = word + "最近的故事已看完";
            endButton.setText(getString(R.string.story_watch_replay));
        }
        tipsView.setText(tips);
        showView(emptyLayout);
    }

    private void showEndDefault() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        tipsView.setText(getString(R.string.story_end));
        endButton.setText(getString(R.string.story_watch_replay));
        showView(emptyLayout);
    }

    /**
     * Used by the single-story states so that reaching the end replays the one story.
     */
    private void replayAfterEnd() {
        replayStories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the acquire in onCreate.
        HttpClientManager.getInstance().release();
    }

    private void showSchoolEnded() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String tips = "该学校的故事已看完";
        if (!TextUtils.isEmpty(schoolName)) {
            tips = schoolName + "的故事已看完";
        }
        endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        endButton.setText(getString(R.string.story_watch_replay));
        tipsView.setText(tips);
        showView(emptyLayout);
    }

    /**
     * Reached when the queue is empty: once all pages are in, the end screen is shown; otherwise
     * the counts are shown but disabled and the next page is requested.
     */
    private void loadDataByState() {
        LogUtil.verbose(TAG5, "loadDataByState");
        if (dataLoaded) {
            onNoData();
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            visitorCountView.setVisibility(View.VISIBLE);
            setInteractionEnabled(false);
            loadStoryData();
        }
    }

    /**
     * Dispatches the fetch by storyState; list results come back through onStoryListLoaded-style
     * callbacks, while states 7 and 8 wrap the story they already hold and start at once.
     */
    private void loadStoryData() {
        LogUtil.verbose(TAG5, "loadStoryData mState :" + storyState);
        switch (storyState) {
            case 1:
            case 6:
                new StoryRequestData().getUserStoryList(userJid, date, new StorySameUserCallback(this));
                break;
            case 2:
                // School pages are fetched 5000 at a time after lastStoryId, which is null for the
                // first page.
                new StoryRequestData().getSchoolStoryList(schoolId, lastStoryId, 5000, new StoryUserListCallBack3(this));
                break;
            case 3:
                new StoryRequestData().getHotStoryList(new StoryUserListCallBack2(this));
                break;

            case 4:
                new StoryRequestData().getRandomStoryList(new StoryUserListCallBack(this));
                break;

            case 5:
                // State 5 loads through a background task that is not started once the activity is
                // destroyed.
                if (!destroyed) {
                    new StoryLoadTask(this).start();
                }
                break;
            case 7:
                // A single held story is the whole data set, so no further page is ever requested.
                dataLoaded = true;
                if (notifyMsg != null && notifyMsg.storyInfo != null) {
                    allStories.add(notifyMsg.storyInfo);
                    enqueueStories(allStories);
                } else {
                    onNoData();
                }
                break;
            case 8:
                dataLoaded = true;
                if (storyInfo != null) {
                    allStories.add(storyInfo);
                    enqueueStories(allStories);
                } else {
                    onNoData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A page of 5000 or more items means more may follow, so dataLoaded stays false and the last
     * storyId becomes the cursor. For example, a page of 5000 leaves the next empty queue fetching
     * again, while a page of 12 ends loading.
     */
    void onStoryListLoaded(StoryVariousUserList list) {
        if (!destroyed) {
            if (list != null && list.list != null && list.list.size() >= 5000) {
                dataLoaded = false;
                lastStoryId = list.list.get(list.list.size() - 1).storyId;
            } else {
                dataLoaded = true;
            }
            // An empty or null page shows the end screen instead of enqueueing, so popNextStory is
            // never reached with nothing to pop.
            if (list != null && list.list != null && !list.list.isEmpty()) {
                allStories.addAll(list.list);
                enqueueStories(list.list);
            } else {
                onNoData();
            }
        }
    }

    /**
     * Restarts from the first story of allStories and does nothing when none were loaded. The
     * queue is cleared before refilling, so stories left unplayed are not duplicated.
     */
    private void replayStories() {
        if (allStories == null || allStories.isEmpty())
            return;
        hideView(endMaskView);
        clearMedia();

        noData = false;
        showView(commentLikeLayout);
        pendingStories.clear();
        enqueueStories(allStories);
    }

    /**
     * Precondition: the queue must be non-empty after the add, because popNextStory pops
     * immediately and LinkedList.pop throws NoSuchElementException when empty. In state 5 the
     * passed list is sorted in place by date.
     */
    void enqueueStories(List<StoryInfo> list) {
        if (storyState == 5) {
            Collections.sort(list, new StoryEngine.DateComparator(false));
        }
        pendingStories.addAll(list);
        popNextStory();
    }

    /**
     * Takes the head as currentStory and updates the counter; with 3 stories, the first pop leaves
     * 2 pending and shows "1/3".
     */
    private void popNextStory() {
        LogUtil.verbose(TAG5, "pop");
        currentStory = pendingStories.pop();
        progressText.setText(String.valueOf(allStories.size() - pendingStories.size()) + "/"
                + String.valueOf(allStories.size()));
        preparePlay(currentStory, false);
    }

    /**
     * Shows the thumbnail as a placeholder and then downloads the resource; the callback plays it
     * once it arrives.
     */
    private void downloadStory(StoryInfo story) {
        LogUtil.verbose(TAG5, "downloadStory");
        hideView(emptyLayout);
        if (story.type == 1 || story.isGif()) {
            showThumb(story.thumbnail, true);
        } else {
            showThumb(story.thumbnail, true);
        }
        // A preloaded story already has its download running, so a second request is not issued.
        if (story != preloadStory) {
            story.isPlaying = false;
            ProxyUrlCallBack callBack = null;
            // Only single-story videos on devices whose Build.DEVICE starts with this prefix get a
            // proxy-URL callback alongside the download.
            if (isSingleStory() && story.type == 1 && Build.DEVICE != null && Build.DEVICE.startsWith("SM701")) {
                callBack = new ProxyUrlCallBack(this, story);
            }
            new StoryRequestData().downLoadFile302(story.isPhoto(), story.res, new DownloadPlayCallBack(this, story), callBack);
        }
    }

    /**
     * Downloads the next queued story in the background while the current one plays; only one
     * preload is held in preloadStory at a time.
     */
    private void preloadStory(StoryInfo story) {
        LogUtil.verbose(TAG5, "backLoad");
        if (preloadStory == null) {
            preloadStory = story;
            story.isPlaying = false;
            new StoryRequestData().downLoadFile302(story.isPhoto(), story.res, new BackLoadCallBack(this, story), null);
        }
    }

    /**
     * Binds the user panel, then starts the media: it plays from cache, streams a video from its
     * proxy path, or downloads. It also decides whether counts come from a cached detail or need a
     * fresh detail request.
     */
    private void preparePlay(StoryInfo story, boolean resume) {
        LogUtil.verbose(TAG5, "preparePlay");
        showView(commentLikeLayout);
        showView(userLayout);
        hideView(shareButton);
        if (storyState == 5) {
            // In state 5, marks this recent story as read when it is prepared.
            boolean result = StoryMsgEngine.getInstance().readOneRecentStory(story.msg_id);
            LogUtil.verbose(TAG5, "readOneRecentStory result:" + result);
        }
        // Gives a placeholder user object so the panel binding below never reads fields of null.
        if (story.userInfo == null) {
            story.userInfo = new ComponentUserInfo();
        }
        String schoolName = null;
        if (storyState == 2) {
            schoolName = story.userInfo.school;
        }
        // The panel offers actions in every state except 5; in state 1 it does not when the viewer
        // is the owner or the launch state was 5.
        boolean actionLayoutEnabled = storyState != 5 && (storyState != 1 ? true : (isMyself || initialState == 5) ? false : true);
        LogUtil.verbose(TAG5, "story.userInfo.nickname:" + story.userInfo.nickname);
        userInfoPanel.bind(actionLayoutEnabled, story.jid, story.userInfo.nickname, story.userInfo.gender,
                story.userInfo.avatar, story.channels, schoolName, new StoryAvatarClickListener(this, story));

        // A deleted story shows the deleted message and is not played or downloaded.
        if (story.isDeleted) {
            onFailed(true);
        } else {
            currentDetail = story.mDetail;
            // A story plays from its cache only when both the recorded local path and the file for
            // its res still exist. Otherwise the local path is dropped, and the proxy path too
            // unless a video can play from it.
            if (!TextUtils.isEmpty(story.localResPath) && StoryEngine.checkFileExists(story.res)) {
                realPlay(story);
            } else {
                story.localResPath = null;
                if (story.type == 1 && !TextUtils.isEmpty(story.proxyPath)) {
                    playVideoUrl(story.proxyPath);
                } else {
                    story.proxyPath = null;
                    startLoadingAnim(story);
                    downloadStory(story);
                }
            }
            // Without a detail for this story, the list counts are shown while the detail loads,
            // and interaction stays off until updateCount turns it on.
            if (currentDetail == null || !currentDetail.info.equals(currentStory)) {
                commentCountView.setText(currentStory.commentnum);
                likeCountView.setText(String.valueOf(currentStory.goodnum));
                visitorCountView.setText(currentStory.viewnum);
                setInteractionEnabled(false);
                currentDetail = null;
                loadDetail(story);
            } else {
                if (currentDetail.info.equals(currentStory)) {
                    updateCount();
                }
            }
        }
    }

    /**
     * The detail callback is expected to set currentDetail and call updateCount; only jid and
     * storyId are sent.
     */
    private void loadDetail(final StoryInfo story) {
        new StoryRequestData().getStoryDetailV2(story.jid, story.storyId, new StoryDetailCallback(this));
    }

    /**
     * Requires a non-null currentDetail; it copies the detail counts into the views, enables
     * interaction and sets the like icon from myGoodValue.
     */
    final void updateCount() {
        LogUtil.verbose(TAG5, "updateCount");
        updateCommentCount(currentDetail.info.commentnum);
        likeCountView.setText(String.valueOf(currentDetail.info.goodnum));
        visitorCountView.setText(String.valueOf(currentDetail.info.viewnum));
        setInteractionEnabled(true);
        updateLikeView(currentDetail.info.myGoodValue == 1);
    }

    /**
     * Writes the new count into both the story and its detail, so that re-preparing the same story
     * shows the updated value.
     */
    public void updateCommentCount(String count) {
        LogUtil.verbose(TAG5, "updateCommentCount:" + count);
        if (currentStory != null) {
            currentStory.commentnum = count;
        }
        if (currentDetail != null) {
            currentDetail.info.commentnum = count;
        }
        commentCountView.setText(String.valueOf(count));
    }

    /**
     * Advances the sequence. In single-story mode the activity finishes only while a story is
     * current. After onPlayEnd has cleared currentStory, this falls through to loadDataByState,
     * whose onNoData replays for states 7 and 8.
     */
    final void playNext() {
        LogUtil.verbose(TAG5, "--------------------next");
        if (isSingleStory() && currentStory != null) {
            LogUtil.verbose(TAG5, "next : isSingleLoop : FINISH");
            finished = true;
            finish();
        } else {
            if (pendingDialog != null && pendingDialog.isShowing()) {
                pendingDialog.dismiss();
            }
            hideView(endMaskView);
            updateLikeView(false);
            // The current media is stopped before popping so that the new story does not overlap
            // the old player or timer.
            interruptPlaying();
            if (pendingStories.size() > 0) {
                popNextStory();
            } else {
                // An empty queue either fetches the next page or, when everything is loaded, shows
                // the end screen.
                loadDataByState();
            }
        }
    }

    /**
     * Hard stop without saving position: cancels the photo timer, stops a playing video and zeroes
     * the progress bar. stopPlayback is the variant that keeps the position for a resume.
     */
    final void interruptPlaying() {
        LogUtil.verbose(TAG5, "InterruptPlaying");
        picView.removeCallbacks(nextRunnable);
        playState = PlayState.NoPlay;
        if (gifDuration > 0) {
            gifDuration = 0;
        }
        if (videoPlayer != null) {
            if (videoPlaying) {
                LogUtil.verbose(TAG5, "mVideoPlayer.stop()");
                videoPlaying = false;
                videoPlayer.stop();
                LogUtil.verbose(TAG5, "mVideoPlayer.stop() done");
            }
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }
        LogUtil.verbose(TAG5, "InterruptPlaying done");
    }

    /**
     * Pauses and remembers where playback was: the video position in milliseconds and the animator
     * tick in curTime, so that the next startPlayback resumes from there.
     */
    @Override
    protected void stopPlayback() {
        if (!paused) {
            LogUtil.verbose(TAG5, "doOnPause");
            paused = true;
            LogUtil.verbose("WLTest", "isFinish:" + finished);

            if (videoPlayer != null) {
                LogUtil.verbose("WTEST", "mVideoPlayer != null");
                videoProgress = videoPlayer.getCurProgress();
                LogUtil.verbose("WTEST", "curVideoProgress:BEFROR:" + videoProgress);
                if (currentStory != null && currentStory.type == 1) {
                    LogUtil.verbose("WTEST", "mVideoPlayer.onPause()");
                    videoPlayer.onPause();
                }
            }
            picView.removeCallbacks(nextRunnable);
            if (progressAnimator != null && progressAnimator.isRunning()) {
                // Reads the tick reached so far; refreshProgress starts the next animation from
                // it.
                curTime = (int) progressAnimator.getAnimatedValue();
                LogUtil.verbose("WTEST", "curTime:" + curTime);
                LogUtil.verbose("WTEST", "----------");
                progressAnimator.cancel();
            }
            playState = PlayState.NoPlay;
            LogUtil.verbose(TAG5, "doOnPause DONE");
        }
    }

    @Override
    public void startPlayback() {
        LogUtil.verbose(TAG5, "doOnResume");
        // While a dialog, comment sheet or visitor list is open, the resume is skipped and the
        // activity stays paused.
        if (dialogShowing || commentOpen || visitorOpen) {
            return;
        }
        paused = false;
        if (currentStory != null && currentStory.type == 1) {
            if (videoPlayer != null) {
                videoPlayer.onResume();
            }
        }
        // With a current story the same story is prepared again, which replays from cache; without
        // one, playNext loads the first or next story.
        if (currentStory != null) {
            LogUtil.verbose(TAG5, "doOnResume - preparePlay");
            preparePlay(currentStory, true);
        } else {
            LogUtil.verbose(TAG5, "doOnResume - next");
            playNext();
        }
    }

    /**
     * Called when a video actually starts: enables the controls, hides placeholders, preloads the
     * next story and seeks to any saved position. In multi-story mode it also starts the progress
     * bar timed to the video length.
     */
    final void onVideoPlayStarted() {
        LogUtil.verbose(TAG5, "onVideoPlayStarted");
        showView(shareButton);
        releaseResources();
        hideView(endMaskView);
        likeLayout.setEnabled(true);
        setInteractionEnabled(true);
        playState = PlayState.Playing;
        if (currentStory != null) {
            currentStory.isPlaying = true;
        }
        hideView(emptyLayout);
        fadeOutThumb();
        resetLoading();
        hideView(endMaskView);
        picView.setImageDrawable(null);
        if (pendingStories.size() > 0) {
            preloadStory(pendingStories.getFirst());
        }
        // Converts a saved tick into milliseconds: tick 30 at frameRate 10 becomes 3000 ms, so the
        // video seeks back to 3 s.
        if (curTime > 0) {
            videoProgress = curTime * 1000 / frameRate;
        }
        LogUtil.verbose("WTEST", "curVideoProgress:AFTER:SeekTo" + videoProgress);
        if (videoProgress > 0) {
            videoPlayer.seekTo(videoProgress);
            videoProgress = 0;
        }
        if (!isSingleStory()) {
            refreshProgress(true);
        }
    }

    /**
     * Shows a photo or GIF from its local path and preloads the next story. In multi-story mode it
     * starts the progress bar and schedules nextRunnable after curDuration; in single-story mode
     * the picture stays until the user acts.
     */
    private void onPicPlayStarted(boolean isGif, String localResPath) {
        LogUtil.verbose(TAG5, "onPicPlayStarted");
        likeLayout.setEnabled(true);
        setInteractionEnabled(true);
        playState = PlayState.Playing;
        hideView(emptyLayout);
        fadeOutThumb();
        resetLoading();
        if (isGif) {
            showGif(localResPath);
        } else {
            fadeOutThumb();
            showPic(localResPath);
        }
        if (pendingStories.size() > 0) {
            preloadStory(pendingStories.getFirst());
        }
        if (!isSingleStory()) {
            refreshProgress(false);
            picView.postDelayed(nextRunnable, curDuration);
        }
    }

    /**
     * Restarts the progress animator, counting ticks from a saved curTime (or 0) to the story's
     * total ticks over the milliseconds left. The same remaining time is used as the photo delay.
     */
    private void refreshProgress(boolean isVideo) {
        LogUtil.verbose(TAG5, "refreshProgress");
        if (currentStory == null) {
            LogUtil.warn(TAG5, " !!! mStory == null");
            return;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Totals in ticks: a 12000 ms video gives 120; a GIF of 800 ms gives 800*3*10/1000 = 24; a
        // plain photo gives 5*10 = 50.
        int duration = durationSeconds * frameRate;
        if (isVideo) {
            LogUtil.verbose("WTEST", "mVideoPlayer.getDuration():" + videoPlayer.getDuration());
            duration = (videoPlayer.getDuration() * frameRate) / 1000;
        } else {
            if (currentStory.isGif() && gifDuration > 0) {
                duration = (gifDuration * 3 * frameRate) / 1000;
            } else {
                duration = durationSeconds * frameRate;
            }
        }
        progressBar.setMax(duration);
        int curTime = 0;
        // A saved tick is used once and cleared, so only the first start after a pause resumes
        // mid-way.
        if (this.curTime > 0) {
            curTime = this.curTime;
            this.curTime = 0;
        }
        LogUtil.verbose("WTEST", "start:curTime:" + curTime);
        progressAnimator = ValueAnimator.ofInt(curTime, duration);
        progressAnimator.addUpdateListener(new StoryProgressListener(this));
        if (isVideo) {
            // Remaining time in ms, with each tick worth 100 ms: a 12000 ms video resumed at tick
            // 30 leaves 9000 ms, and a photo starting at tick 0 gets (50-0)*1000/10 = 5000 ms.
            curDuration = videoPlayer.getDuration() - curTime * 100;
        } else {
            if (currentStory.isGif() && gifDuration > 0) {
                curDuration = gifDuration * 3 - curTime * 100;
            } else {
                curDuration = ((durationSeconds * 10 - curTime) * 1000 / 10);
            }
        }
        // A negative remainder, such as a tick saved beyond the new total, falls back to the full
        // photo time of 5000 ms.
        if (curDuration < 0) {
            curDuration = durationSeconds * 1000;
        }
        LogUtil.verbose("WTEST", "refreshProgress curDuration:" + curDuration);
        progressAnimator.setDuration(curDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Ends the current story: disables the actions and clears currentStory and currentDetail
     * before playNext, which makes single-story states loop rather than finish.
     */
    final void onPlayEnd() {
        LogUtil.warn(TAG5, "onPlayEnd");
        likeLayout.setEnabled(false);
        commentLayout.setEnabled(false);
        visitorLayout.setEnabled(false);
        playState = PlayState.PlayEnd;
        if (currentStory != null) {
            currentStory.isPlaying = false;
        }
        currentStory = null;
        currentDetail = null;
        playNext();
    }

    /**
     * Streams a video from a URL; if the player cannot be created or started, it skips to the next
     * story.
     */
    void playVideoUrl(String res) {
        switchMedia(true, false);
        try {
            videoPlayer = new VideoPlayer(glPlayerView, isSingleStory(), videoListener);
            videoPlayer.startPlaying(res);
        } catch (Exception e) {
            playNext();
        }
    }

    /**
     * Plays from the cached file. localResPath must be a file URI string, since URI.create and new
     * File(URI) are used. Type 0 shows a picture; any other type builds a new video player. A
     * missing path or file shows the load-failed view.
     */
    void realPlay(StoryInfo story) {
        LogUtil.verbose(TAG5, "realPlay");
        String localPath = story.localResPath;
        if (!TextUtils.isEmpty(localPath)) {
            URI uri = URI.create(localPath);
            File f = new File(uri);
            if (f != null && f.exists()) {
                if (story.type == 0) {
                    showView(shareButton);
                    releaseResources();
                    hideView(endMaskView);
                    onPicPlayStarted(story.isGif(), story.localResPath);
                } else {
                    switchMedia(true, false);
                    LogUtil.verbose(TAG5, "realPlay: exists - " + story.localResPath);
                    try {
                        videoPlayer = new VideoPlayer(glPlayerView, isSingleStory(), videoListener);
                        videoPlayer.startPlaying(story.localResPath);
                    } catch (Exception e) {
                        playNext();
                    }
                }
            } else {
                LogUtil.verbose(TAG5, "file NOT exists()");
                onFailed(false);
            }
        } else {
            onFailed(false);
        }
    }

    /**
     * Records a deleted story back into its stored message. State 7 rewrites the notification body
     * as JSON when the deleted story is the notification's own; state 5 rewrites the story's
     * message and also marks it read.
     */
    void markDeleted(StoryInfo story) {
        if (storyState == 7 && notifyMsg != null && notifyMsg.storyInfo != null) {
            if (notifyMsg.storyInfo.equals(story)) {
                notifyMsg.storyInfo.isDeleted = true;
                notifyMsg.mMsg.msg_body = new Gson().toJson(notifyMsg);
                StoryMsgEngine.getInstance().updateNotifyMsg(notifyMsg.commentInfo == null, notifyMsg.mMsg.msg_id, notifyMsg.mMsg);
            }
        }
        if (storyState == 5) {
            story.isDeleted = true;
            StoryNotifyMsg msg = story.mMsg;
            msg.storyInfo = story;
            msg.mMsg.msg_body = new Gson().toJson(msg);
            msg.mMsg.is_read = true;
            StoryMsgEngine.getInstance().updateStory(msg.mMsg.msg_id, msg.mMsg);
        }
    }

    /**
     * Shows the deleted or load-failed message over the empty layout and stops everything. Tapping
     * that view then clears it and advances.
     */
    final void onFailed(boolean isDeleted) {
        LogUtil.verbose(TAG5, "onFailed");
        loadFailed = true;
        if (isDeleted) {
            loadFailedView.setText(getString(R.string.story_deleted));
        } else {
            loadFailedView.setText(getString(R.string.story_load_failed));
        }
        showView(loadFailedView);
        hideView(emptyOtherLayout);
        hideView(emptyMeLayout);
        showView(emptyLayout);
        // Media is cleared and controls hidden before the interrupt, so no stale frame or enabled
        // action remains behind the message.
        clearMedia();
        hideControlView();
        interruptPlaying();
    }

    /*************************************************************************************************
     * Click actions
     *************************************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tv_quit:
                finish();
                break;
            case R.id.layout_like:
                doPraise(false);
                break;
            case R.id.layout_empty:
            case R.id.del_or_load_failed:
                // A tap after a failure first removes the failure message, then finishes if the
                // sequence has ended, or plays the next story otherwise.
                if (loadFailed) {
                    loadFailed = false;
                    hideView(loadFailedView);
                    hideView(emptyLayout);
                }
                if (noData) {
                    finish();
                } else {
                    playNext();
                }
                break;
            case R.id.btn_story_share:
                share();
                break;
            case R.id.btn_watch_early:
                finish();
                break;
            case R.id.btn_watch_replay:
                replayStories();
                break;
            // End-panel action: in state 1 the owner is sent to their own profile and others
            // replay; states 5 and -1 open the owner's profile when userInfo is known; other
            // states replay.
            case R.id.layout_end:
                if (storyState == 1) {
                    if (isMyself) {
                        ProfileActivity.startFromActivity(StoryFinalActivity.this, CurrentUser.getUser().jid,
                                CurrentUser.getUserInfo().avatar);
                        finish();
                    } else {
                        replayStories();
                    }
                } else if (storyState == 5) {
                    if (userInfo != null) {
                        ProfileActivity.startFromActivity(StoryFinalActivity.this, userInfo.jid, userInfo.avatar);
                        finish();
                    }
                } else if (storyState == -1) {
                    if (userInfo != null) {
                        ProfileActivity.startFromActivity(StoryFinalActivity.this, userInfo.jid, userInfo.avatar);
                        finish();
                    }
                } else {
                    replayStories();
                }
                break;
            case R.id.layout_visitor:
                if (isMyself) {
                    openVisitor();
                }
                break;
            case R.id.layout_comment:
                openComment();
                break;
        }
    }

    /**
     * Opens the comment sheet once per opening and only with a loaded detail, pausing playback
     * first. From a notification it passes the comment id so that the comment can be located.
     */
    final void openComment() { //open comment
        if (!commentOpen && currentDetail != null) {
            commentOpen = true;
            stopPlayback();
            int storyCommentInfoId = 0;
            if (storyState == 7 && notifyMsg != null && notifyMsg.commentInfo != null) {
                storyCommentInfoId = notifyMsg.commentInfo.id;
            }
            StoryCommentFragment.newInstance(currentDetail, storyCommentInfoId,
                    currentStory.userInfo, notifyMsg).show(getSupportFragmentManager(), "StoryCommentFragment");
        }
    }

    /**
     * Opens the visitor list for the current detail, pausing playback first; repeat calls do
     * nothing while visitorOpen is true.
     */
    public void openVisitor() {
        if (!visitorOpen && currentDetail != null) {
            visitorOpen = true;
            stopPlayback();
            StoryVisitorFragment.newInstance(currentDetail, currentStory.viewnum).show(getSupportFragmentManager(), "StoryVisitorFragment");
        }
    }

    /**
     * A double tap only adds a praise; it never removes one that already exists.
     */
    private void onDoubleTap() {
        LogUtil.verbose(TAG5, "doubleTap");
        if (currentDetail != null) {
            boolean isPrise = currentDetail.info.myGoodValue == 0;
            if (isPrise) {
                doPraise(true);
            }
        }
    }

    /**
     * Toggles the viewer's praise on the current story. With a loaded detail, the icon, the
     * praiser list and the count are updated locally before the request, and praising blocks
     * another toggle. Without a detail the request is sent as a praise with no local change.
     */
    public void doPraise(boolean fromDoubleClick) {
        LogUtil.verbose(TAG5, "doPrise");
        if (currentStory == null || praising) {
            return;
        }
        // without loaded details the request is sent as a praise
        boolean praise = true;
        if (currentDetail != null) {
            praising = true;
            likeLayout.setEnabled(false);
            // myGoodValue 0 means not yet praised, so this tap adds a praise.
            boolean isPrize = currentDetail.info.myGoodValue == 0;
            if (isPrize) {
                if (fromDoubleClick) {
                    likeAnimView.post(new StoryPraiseRunnable(this));
                }
                // The title hint is shown only on a first praise of a non-friend's story outside
                // the owner's own view and outside state 6.
                if (!isBuddy(currentStory.jid) && !isMyself
                        && storyState != 6
                        && !currentStory.isPrised) {
                    userInfoPanel.showTitleHint();
                }
            }
            updateLikeView(isPrize);
            updateGoodList(isPrize);
            LogUtil.verbose(TAG5, "mStoryDetail.info.goodnum:" + currentDetail.info.goodnum);
            // Counts move by one in the chosen direction (7 becomes 8 on praise), and 1 - value
            // flips myGoodValue between 0 and 1.
            currentDetail.info.goodnum = isPrize ? currentDetail.info.goodnum + 1 : currentDetail.info.goodnum - 1;
            currentDetail.info.myGoodValue = 1 - currentDetail.info.myGoodValue;
            LogUtil.verbose(TAG5, "mStoryDetail.info.goodnum:" + currentDetail.info.goodnum);
            likeCountView.setText(String.valueOf(currentDetail.info.goodnum));
            praise = isPrize;
        }
        new StoryRequestData().prise(currentStory.jid, currentStory.storyId, praise,
                new StoryLoadCallback(this));
    }

    /**
     * Restarts the frame animation with the given frames; an OutOfMemoryError while loading frames
     * is swallowed, so a failed animation does not end the activity.
     */
    void playLikeAnim(FrameAnimView anim, int[] resids, int offsetX, boolean shollone) {
        try {
            anim.stopAnim();
            anim.setResIds(resids, offsetX);
            anim.setShotone(shollone);
            anim.startAnim();
        } catch (OutOfMemoryError e) {
            LogUtil.verbose(TAG5, "somewhere is wrong,you just ignore");
        }
    }

    /**
     * Keeps the viewer's own entry in the detail's praiser list in step with a toggle; the
     * contains checks stop duplicate adds and removals of an absent entry.
     */
    private void updateGoodList(boolean isPrise) {
        if (currentDetail != null) {
            if (currentDetail.goodList == null) {
                currentDetail.goodList = new ArrayList<>();
            }
            if (isPrise) {
                if (!currentDetail.goodList.contains(CommonUtil.getMyComponentUserInfo())) {
                    currentDetail.goodList.add(CommonUtil.getMyComponentUserInfo());
                }
            } else {
                if (currentDetail.goodList.contains(CommonUtil.getMyComponentUserInfo())) {
                    currentDetail.goodList.remove(CommonUtil.getMyComponentUserInfo());
                }
            }
        }
    }

    /**
     * The pressed state also sets currentStory.isPrised, so currentStory must be non-null whenever
     * this is called with true.
     */
    private void updateLikeView(boolean isPrize) {
        if (isPrize) {
            currentStory.isPrised = true;
            likeCountView.setTextColor(getResources().getColor(R.color.color_ffc158));
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.story_icon_final_prise_press, 0, 0);
        } else {
            likeCountView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.story_icon_final_prise, 0, 0);
        }
    }

    /*
    删除，举报dialog
     */
    public void showDeleteDialog() {
        // Builds a two-item delete menu, then pauses playback and sets dialogShowing so that
        // startPlayback cannot resume behind the dialog.
        ArrayList<String> list = new ArrayList<String>(2);
        list.add("删除这个随手拍");
        list.add("取消");
        deleteDialog = DialogUtils.generateListDialog(this, list, new StoryMenuItemListener(this));
        deleteDialog.setOnDismissListener(new StoryDialogDismissListener(this));
        if (!deleteDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            deleteDialog.show();
        }
    }

    /**
     * Same flow as the delete dialog, with a report item instead and its own listeners.
     */
    public void showReportDialog() {
        ArrayList<String> list = new ArrayList<String>(2);
        list.add("举报这个随手拍");
        list.add("取消");
        reportDialog = DialogUtils.generateListDialog(this, list, new StoryReportMenuListener(this));
        reportDialog.setOnDismissListener(new StoryDismissListener(this));
        if (!reportDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            reportDialog.show();
        }
    }

    /*************************************************************************************************
     * share & open
     *************************************************************************************************/

    public void share() {
        if (currentStory != null) {
            StoryInfo story = currentStory;
            String localPath = story.localResPath;
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath.replaceFirst("file://", ""));
                if (file == null || file.exists()) {
                    showProgressDialog("加载中");
                    stopPlayback();
                    // Share type code: 0 for a picture; for any other type, 1 for a GIF and 2
                    // otherwise.
                    int type;
                    if (story.type == 0) {
                        type = 0;
                    } else {
                        if (story.isGif()) {
                            type = 1;
                        } else {
                            type = 2;
                        }
                    }
                    new CommonRequestData().getShareUrl(type, story.jid, story.res, story.thumbnail, null, new StoryShareCallback(this, story));
                }
            }
        }
    }

    /*************************************************************************************************
     * loading state
     *************************************************************************************************/

    @Override
    public void createOK() {
    }

    /**
     * Hides the loading indicator and stops its animations, then restores the progress counter row
     * in multi-story mode.
     */
    private void resetLoading() {
        hideView(loadingView);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        loadingImage.setAlpha(0f);
        if (!isSingleStory()) {
            showView((View) progressText.getParent());
        }
    }

    ObjectAnimator alphaAnimator;
    ObjectAnimator loadingAnimator;

    /**
     * Shows the loading view; only video stories also get the loading image faded to 0.4 alpha
     * over 300 ms, with its listener handling what follows.
     */
    private void startLoadingAnim(StoryInfo story) {
        showView(loadingView);

        if (story.type == 1) {
            alphaAnimator = ObjectAnimator.ofFloat(loadingImage, "alpha", new float[]{0f, 0.4f});
            alphaAnimator.setDuration(300L);
            alphaAnimator.addListener(new PulseAnimListener(this));
            alphaAnimator.start();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.warn(TAG5, "onLowMemory 即将recreate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.warn(TAG5, "onTrimMemory level:" + level);
    }

    /**
     * Marks the activity finished before closing and plays the scale-out transition on every exit
     * path.
     */
    @Override
    public void finish() {
        finished = true;
        super.finish();
        ActivityAnimator.scaleOut(this);
    }

    /**
     * Runnable for a single tap or double tap on the fullscreen layout; setting cancelled makes a
     * posted run a no-op.
     */
    class AutoAdvanceTask implements Runnable {

        long startTime;
        boolean cancelled;
        boolean doubleTap;

        @Override
        public void run() {
            // A cancelled task does nothing; otherwise doubleTap decides between praising and
            // advancing to the next story.
            if (!cancelled) {
                if (!doubleTap) {
                    playNext();
                } else {
                    onDoubleTap();
                }
            }

        }
    }
}
