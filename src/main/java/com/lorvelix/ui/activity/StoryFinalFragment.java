/*
 * Shows one user's stories full screen, playing photos, GIFs and videos in turn with a timed
 * progress bar, comment, like and visitor counts, and end or failure panels. Factory methods pack
 * a story into the arguments, and onCreate reads them into state, storyType and the author.
 * startPlayback then runs tryPlay, which either re-prepares the current story through preparePlay
 * or asks playNext for the next one. preparePlay plays a local file, streams a proxy path or
 * starts a download, and separate callback classes built with this fragment handle the answers.
 * storyQueue, playList, currentStory and currentDetail are shared by all of these, while paused,
 * dialogShowing and the comment and visitor flags decide whether playback may resume.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.filter.StoryFinalBuddyTip;
import com.lorvelix.ui.filter.StoryUserInfoController;
import com.lorvelix.ui.fragment.StoryCommentFragment;
import com.lorvelix.ui.fragment.StoryVisitorFragment;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.GuestLoginDialog;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * Handles clicks for its own controls and the GL player's create callback, whose createOK is
 * empty. Many fields are package-private and reachable from the helper classes, such as
 * StoryDownloadCallback, that are constructed with this fragment.
 */
public class StoryFinalFragment extends SnapBaseFragment implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {

    /**
     * Playback phase of the current story: Playing when a picture or video starts, PlayEnd in
     * onPlayEnd, and NoPlay when playback is interrupted or paused; Pause is not assigned in this
     * class.
     */
    public enum PlayState {
        Playing,
        PlayEnd,
        NoPlay,
        Pause
    }

    static final String TAG = StoryFinalFragment.class.getSimpleName();

    /**
     * Forwards every activity result to the Weibo helper, so a share authorization started from
     * this screen can finish; no other request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeiboShareHelper.onAuthorizeResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fragment for a single story in state 8, which isSingleLoop treats as single-loop
     * mode. storyType keeps its default 0, so when the story ends, onNoData replays it and returns
     * before showing any end mask.
     */
    public static StoryFinalFragment newInstance(StoryInfo storyInfo) {
        StoryFinalFragment fragment = new StoryFinalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.story.state", (byte) 8);
        bundle.putSerializable("extra.story.chat.storyinfo", storyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but with storyType 1. After the story ends, onNoData replays it and then
     * still shows the end mask and hides the controls.
     */
    public static StoryFinalFragment newVideoInstance(StoryInfo storyInfo) {
        StoryFinalFragment fragment = new StoryFinalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.story.state", (byte) 8);
        bundle.putSerializable("extra.story.chat.storyinfo", storyInfo);
        bundle.putByte("extra.story.type", (byte) 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fragment for one entry of a buddy list and stores position and total for the
     * "position/total" label. storyType becomes 2 when a story is given and 3 when storyInfo is
     * null. With no story, realLoadData calls onNoData, and type 3 then shows the all-watched
     * panel. The key "extra.story.buddy.positon" must match its spelling in onCreate.
     */
    public static StoryFinalFragment newBuddyInstance(StoryInfo storyInfo, StoryUserInfo storyUserInfo, int position, int buddyNum) {
        StoryFinalFragment fragment = new StoryFinalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.story.state", (byte) 8);
        bundle.putSerializable("extra.story.chat.storyinfo", storyInfo);
        bundle.putSerializable("extra.story.userinfo", storyUserInfo);
        bundle.putInt("extra.story.buddy.positon", position);
        bundle.putInt("extra.story.buddy.total", buddyNum);
        if (storyInfo != null) {
            bundle.putByte("extra.story.type", (byte) 2);
        } else {
            bundle.putByte("extra.story.type", (byte) 3);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stories waiting to play after the current one. popNextStory removes from its head,
     * backgroundLoad prefetches its first element, and replay clears it and refills it from
     * playList.
     */
    private LinkedList<StoryInfo> storyQueue = new LinkedList<>();
    /**
     * Every story loaded for this fragment, kept so replay can queue them again; in state 8 it
     * holds only the story from the arguments.
     */
    LinkedList<StoryInfo> playList = new LinkedList<>();
    ArrayList<StoryNotifyMsg> notifyMsgs = null;

    private PlayState playState = PlayState.NoPlay;
    /**
     * Mode read from the arguments, default 8. isSingleLoop is true only for 8, realLoadData loads
     * through FragmentLoadTask for 5, and onNoData shows the unable-to-watch panel for -1.
     */
    byte state = 8;
    private byte initialState = 8;
    /**
     * Variant within a mode: 0 by default, 1 from newVideoInstance, 2 and 3 from newBuddyInstance.
     * Type 4 ties the screen to notifyMsg for comment jumps and delete marking.
     */
    byte storyType = 0;
    private int clickIndex = -1;
    /**
     * GIF frame count used by refreshProgress only when positive; interruptPlaying resets it to 0.
     */
    private int gifFrames = 0;

    /**
     * Set once stories have been queued. A later prepareLoadData then means the list is used up,
     * so it goes to onNoData instead of loading again.
     */
    boolean dataLoaded = false;
    private ComponentUserInfo authorInfo = null;

    private View.OnClickListener fullscreenClickListener = new FullScreenClickListener(this);
    private View userLayout;
    private View loadingView;
    private StoryUserInfoController userCardController;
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

    boolean noData = false;
    /**
     * Set when playNext or closeActivity ends the screen; it is only logged in stopPlayback.
     */
    private boolean singleLoopFinished = false;
    private View shareButton;
    boolean paused = false;
    boolean started = false;
    ImageView loadingVideoView;
    ProgressBar progressBar;
    TextView progressText;

    /**
     * Posted on pictureView with a delay of singleDuration milliseconds to move past a picture.
     * interruptPlaying and stopPlayback remove it, so it cannot fire on a paused or replaced
     * story.
     */
    private Runnable progressTicker = new StoryNextRunnable2(this);
    /**
     * Progress in ticks that stopPlayback captures from the running animator; refreshProgress
     * resumes from it and then zeroes it.
     */
    int savedTime = 0;
    /**
     * Milliseconds left for the current story, computed by refreshProgress and used both as the
     * animator duration and as the picture advance delay.
     */
    int singleDuration = 0;

    /**
     * The progress bar counts tenths of a second. At 10 ticks per second, a picture lasting
     * segmentSeconds = 5 spans 50 ticks, and one tick is 100 ms in the duration formulas.
     */
    private int ticksPerSecond = 10;
    private int segmentSeconds = 5;

    boolean playingVideo = false;
    private VideoPlayer.OnVideoPlayListener videoPlayListener = new VideoPlayListener(this);
    /**
     * Author jid from the arguments, replaced in onCreate by the author of storyInfo or
     * storyUserInfo, then compared with the current user's jid to set isOwner.
     */
    String userJid;
    StoryInfo currentStory;

    @Deprecated
    private int savedVideoProgress;

    private String schoolId;
    private String schoolName;

    private StoryDateIndex.DateList dateList;

    StoryDetail currentDetail;

    Runnable advanceRunnable = new PlayEndCheckRunnable(this);

    private StoryNotifyMsg notifyMsg;
    private BaseNotifyMsg baseNotifyMsg;
    private StoryUserInfo storyUserInfo;
    public boolean commentShowing;
    public boolean visitorShowing;
    boolean loadFailed = false;
    private int buddyTotal;
    private int buddyPosition;
    /**
     * Set while a like toggle is in flight so doPrise ignores repeated taps; doPrise sets it only
     * when currentDetail is known.
     */
    boolean priseInProgress = false;
    private View emptyLayout;
    private View emptyMeLayout;
    private View emptyOtherLayout;
    private TextView tipsText;
    private TextView endButton;
    private TextView failedText;
    boolean isOwner;
    /**
     * Story that backgroundLoad is downloading ahead of time. While it is set no other prefetch
     * starts, and downloadStory skips a second request for this same story.
     */
    StoryInfo pendingStory;
    private Button watchEarlyButton;
    private Button watchReplayButton;

    Dialog reportDialog;
    Dialog deleteDialog;

    DoubleClickRunnable clickRunnable;
    Dialog tipDialog;
    private GuestLoginDialog guestLoginDialog;

    /**
     * True while the delete, report or guest login dialog is up. startPlayback returns early while
     * it is set, so playback stays paused under the dialog.
     */
    boolean dialogShowing;

    /**
     * Drives progressBar from a start tick to the story's maximum in refreshProgress; stopPlayback
     * reads its value into savedTime before cancelling it.
     */
    ValueAnimator progressAnimator;
    ObjectAnimator fadeAnimator;
    ObjectAnimator blinkAnimator;

    /**
     * Reads the launch arguments and resolves the author. In state 8, storyUserInfo overrides the
     * author taken from storyInfo because it is applied second. In state 5 only storyUserInfo
     * counts. isOwner becomes true only when the resolved jid is non-empty and equals the current
     * user's jid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleLoopFinished = false;
        if (getArguments() != null) {
            // initialState keeps the launch mode, while state is the field the rest of the class
            // tests; the default 8 applies when the key is absent.
            initialState = state = getArguments().getByte("extra.story.state", (byte) 8);
            storyType = getArguments().getByte("extra.story.type", (byte) 0);
            userJid = getArguments().getString("extra.story.jid");
            schoolId = getArguments().getString("extra.story.school.id");
            schoolName = getArguments().getString("extra.story.school.name");
            clickIndex = getArguments().getInt("extra.story.index.click");

            dateList = (StoryDateIndex.DateList) getArguments().getSerializable("extra.story.date.info");
            notifyMsg = (StoryNotifyMsg) getArguments().getSerializable("extra.story.notify.msg");
            baseNotifyMsg = (BaseNotifyMsg) getArguments().getSerializable("extra.story.notify.base.msg");
            storyUserInfo = (StoryUserInfo) getArguments().getSerializable("extra.story.userinfo");
            buddyPosition = getArguments().getInt("extra.story.buddy.positon", 0);
            buddyTotal = getArguments().getInt("extra.story.buddy.total", 0);
            storyInfo = (StoryInfo) getArguments().getSerializable("extra.story.chat.storyinfo");
        }

        switch (state) {
            case 5:
                if (storyUserInfo != null) {
                    authorInfo = storyUserInfo.userInfo;
                    if (authorInfo != null)
                        userJid = authorInfo.jid;
                }
                break;

            case 8:
                if (storyInfo != null) {
                    authorInfo = storyInfo.userInfo;
                    userJid = storyInfo.jid;
                }
                if (storyUserInfo != null) {
                    authorInfo = storyUserInfo.userInfo;
                    if (authorInfo != null)
                        userJid = authorInfo.jid;
                }
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(userJid)) {
            if (userJid.equals(CurrentUser.getUser().jid)) {
                isOwner = true;
            }
        }
        // Marks the inherited visibility flag as ready once the arguments are parsed.
        visibleHintReady = true;
    }

    /**
     * Stores the inflated layout in the inherited rootView before initViews4, because that method
     * looks up every child through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_story_final, container, false);
        this.rootView = rootView;
        initViews4();

        return rootView;
    }

    /**
     * Looks up and wires every control after the inherited initViews. The share button starts
     * invisible and gets a 66 dp top margin only for storyType 2. Comment and visitor controls
     * stay disabled until details arrive.
     */
    private void initViews4() {
        initViews();

        userLayout = rootView.findViewById(R.id.ll_user);
        userCardController = new StoryUserInfoController(userLayout);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyMeLayout = rootView.findViewById(R.id.layout_empty_me);
        watchEarlyButton = (Button) rootView.findViewById(R.id.btn_watch_early);
        watchEarlyButton.setOnClickListener(this);
        watchReplayButton = (Button) rootView.findViewById(R.id.btn_watch_replay);
        watchReplayButton.setOnClickListener(this);

        failedText = (TextView) rootView.findViewById(R.id.del_or_load_failed);
        failedText.setOnClickListener(this);
        emptyOtherLayout = rootView.findViewById(R.id.layout_empty_other);
        tipsText = (TextView) rootView.findViewById(R.id.tv_loading_tips);

        endButton = (TextView) rootView.findViewById(R.id.btn_end);
        // The click listener goes on the end button's parent, so the whole end row responds to
        // taps.
        View layoutEnd = (View) endButton.getParent();
        layoutEnd.setOnClickListener(this);

        commentLikeLayout = rootView.findViewById(R.id.layout_comment_like);
        likeLayout = rootView.findViewById(R.id.layout_like);

        commentLayout = rootView.findViewById(R.id.layout_comment);
        visitorLayout = rootView.findViewById(R.id.layout_visitor);

        likeAnimView = (FrameAnimView) rootView.findViewById(R.id.iv_like);

        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        loadingVideoView = (ImageView) rootView.findViewById(R.id.iv_loading_video);
        loadingVideoView.setAlpha(0F);
        loadingView = rootView.findViewById(R.id.view_loading);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_long_track);
        resetLoading();

        // Hidden after resetLoading because resetLoading may just have shown it; a later
        // resetLoading call brings the label back, depending on the mode.
        hideView((View) progressText.getParent());

        quitButton = (ImageView) rootView.findViewById(R.id.btn_tv_quit);
        shareButton = rootView.findViewById(R.id.btn_story_share);
        shareButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        if (storyType == 2) {
            params.setMargins(0, SystemUtils.dpToPx(getActivity(), 66.0F), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        shareButton.setLayoutParams(params);

        endMaskView = rootView.findViewById(R.id.mask_end);
        userLayout.setVisibility(View.INVISIBLE);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_count_comment);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_count_like);
        visitorCountView = (TextView) rootView.findViewById(R.id.tv_count_visitor);

        setControlsEnabled(false);

        quitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        visitorLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);

        fullscreenLayout = rootView.findViewById(R.id.layout_fullscreen);
        fullscreenLayout.setOnClickListener(fullscreenClickListener);

    }

    /**
     * Comment controls follow the argument. Visitor controls are enabled only for the owner, so
     * for other users they stay disabled whatever is passed.
     */
    private void setControlsEnabled(boolean enabled) {
        commentLayout.setEnabled(enabled);
        visitorLayout.setEnabled(isOwner && enabled);
        commentCountView.setEnabled(enabled);
        visitorCountView.setEnabled(isOwner && enabled);
    }

    /**
     * Looks the jid up in UserInfoCache and treats is_buddy == 1 as a friend; an empty jid or a
     * cache miss gives false.
     */
    boolean isBuddy(String jid) {
        boolean isFriend = false;
        if (!TextUtils.isEmpty(jid)) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(
                    jid, true);
            if (userInfo != null) {
                isFriend = userInfo.is_buddy == 1;
            }
        }
        return isFriend;
    }

    /**
     * Panel for a story the viewer may not watch. It picks a pronoun from the author's gender (a
     * null author gives a null gender), formats it into story_unable_watch, and turns the end
     * button into an add-friend action.
     */
    private void showUnableWatch() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String gender = authorInfo != null ? authorInfo.gender : null;
        String tag = UserInfo.isGirl(gender) ? "她" : "他";
        tipsText.setText(String.format(getString(R.string.story_unable_watch), tag));
        endButton.setText(getString(R.string.story_add_friend));
        endButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_final_add_friend, 0, 0, 0);
        showView(emptyLayout);
    }

    /**
     * Runs when no further story can be played. It clears currentStory and ends the animator so
     * the bar jumps to its end value, then picks a panel by state. In state 8 the list is replayed
     * first: storyType 0 returns there and keeps the controls, other types go on to show the end
     * mask and hide the controls, and type 3 also shows the all-watched panel.
     */
    final void onNoData() {
        LogUtil.verbose(TAG, "onNoData");
        noData = true;
        currentStory = null;
        if (progressAnimator != null) {
            progressAnimator.end();
        }

        updateProgressText();
        switch (state) {
            case -1:
                showUnableWatch();
                break;

            case 5:
                showRecentFinished();
                break;

            case 8:
                handleNoEnd();
                // a single story simply loops again, without the end views
                if (storyType == 0) {
                    return;
                }
                if (storyType == 3) {
                    showAllWatched();
                }
                break;

            default:
                showEnd();
                break;
        }
        showView(endMaskView);
        hideControls();
    }

    /**
     * Resets the control area to its idle look: counts cleared, comment and visitor disabled, like
     * icon unpressed, share hidden. updatePriseView(false) does not touch currentStory, so this
     * works after currentStory is cleared.
     */
    private void hideControls() {
        LogUtil.verbose(TAG, "hideControlView");
        fadeOutFirstFrame();
        resetLoading();
        hideView(commentLikeLayout);
        commentCountView.setText("");
        likeCountView.setText("");
        visitorCountView.setText("");
        setControlsEnabled(false);
        updatePriseView(false);
        hideView(shareButton);
    }

    /**
     * End panel for state 5. The tip uses the trimmed nickname when it is non-empty, otherwise a
     * generic text. The button text is formatted with a gender pronoun, and a missing author keeps
     * the default pronoun.
     */
    private void showRecentFinished() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String name = "最近的故事已看完";
        String tag = "他";
        if (authorInfo != null) {
            if (!TextUtils.isEmpty(authorInfo.nickname)) {
                String trimmed = authorInfo.nickname.trim();
                if (!TextUtils.isEmpty(trimmed))
                    name = trimmed + "最近的故事已看完";
            }

            tag = UserInfo.isGirl(authorInfo.gender) ? "她" : "他";
        }

        endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        endButton.setText(String.format(getString(R.string.story_watch_more), tag));
        tipsText.setText(name);
        showView(emptyLayout);
    }

    /**
     * End panel for storyType 3. The tip includes the trimmed nickname when there is one, and the
     * button shows replay text, while onClick handles the end row for type 3 by scrolling the
     * pager to its first page.
     */
    private void showAllWatched() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        String name = "已看完";
        endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (authorInfo != null && !TextUtils.isEmpty(authorInfo.nickname)) {
            String trimmed = authorInfo.nickname.trim();
            if (!TextUtils.isEmpty(trimmed))
                name = "已看完" + trimmed + "的";
        }
        name += "所有故事";
        endButton.setText(getString(R.string.story_watch_replay));
        tipsText.setText(name);
        showView(emptyLayout);
    }

    /**
     * Generic end panel, used for any state other than -1, 5 and 8.
     */
    private void showEnd() {
        showView(emptyOtherLayout);
        hideView(emptyMeLayout);
        tipsText.setText(getString(R.string.story_end));
        endButton.setText(getString(R.string.story_watch_replay));
        showView(emptyLayout);
    }

    private void handleNoEnd() {
        LogUtil.verbose(TAG, "onNoEnd");
        replay();
    }

    /**
     * Entry point when the queue is empty. Once dataLoaded is set it goes to onNoData. Otherwise
     * it shows the counters, disables comment and visitor controls and starts the load for the
     * current mode.
     */
    private void prepareLoadData() {
        LogUtil.verbose(TAG, "prepareLoadData");
        if (dataLoaded) {
            onNoData();
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            visitorCountView.setVisibility(View.VISIBLE);
            setControlsEnabled(false);
            realLoadData();
        }
    }

    /**
     * State 5 starts a FragmentLoadTask unless the fragment is destroyed. State 8 marks the data
     * as loaded and queues the argument story, or calls onNoData when there is none. Other states
     * load nothing.
     */
    private void realLoadData() {
        LogUtil.verbose(TAG, "realLoadData mState :" + state);
        switch (state) {
            case 5:
                if (!destroyed) {
                    new FragmentLoadTask(this).start();
                }
                break;
            case 8:
                dataLoaded = true;
                if (storyInfo != null) {
                    playList.add(storyInfo);
                    enqueueStories(playList);
                } else {
                    onNoData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts from the first loaded story: hides the end mask and overlays, clears noData and
     * refills storyQueue from playList. With an empty playList nothing happens and the end views
     * stay as they are.
     */
    private void replay() {
        LogUtil.verbose(TAG, "replay");
        if (playList != null && !playList.isEmpty()) {
            hideView(endMaskView);
            hideAllViews();
            noData = false;
            showView(commentLikeLayout);
            storyQueue.clear();
            enqueueStories(playList);
        }
    }

    /**
     * Appends the stories and immediately starts the head of the queue. The list must not be
     * empty, because popNextStory uses LinkedList.pop, which throws NoSuchElementException on an
     * empty list.
     */
    void enqueueStories(List<StoryInfo> stories) {
        storyQueue.addAll(stories);
        popNextStory();
    }

    private void popNextStory() {
        LogUtil.verbose(TAG, "pop");
        currentStory = storyQueue.pop();
        updateProgressText();
        preparePlay(currentStory, false);
    }

    /**
     * Clamps the buddy counters before showing "position/total": negatives become 0 and total is
     * raised to position. Example: total -2 and position 3 give total 0, then 3, shown as "3/3".
     */
    private void updateProgressText() {
        if (buddyTotal < 0) {
            buddyTotal = 0;
        }

        if (buddyPosition < 0) {
            buddyPosition = 0;
        }

        if (buddyTotal < buddyPosition) {
            buddyTotal = buddyPosition;

        }

        progressText.setText(buddyPosition + "/" + buddyTotal);
    }

    /**
     * Shows the thumbnail, then downloads the story's resource unless backgroundLoad is already
     * fetching this same story. In single-loop mode a video also gets a StoryMediaProxyCallback
     * next to the download callback.
     */
    private void downloadStory(StoryInfo story) {
        LogUtil.verbose(TAG, "downloadStory");
        hideView(emptyLayout);
        if (story.type != 1 && !story.isGif()) {
            showThumb(story.thumbnail, true);
        } else {
            showThumb(story.thumbnail, true);
        }

        if (story != pendingStory) {
            story.isPlaying = false;
            StoryMediaProxyCallback callback2 = null;
            if (isSingleLoop()) {
                if (story.type == 1) {
                    callback2 = new StoryMediaProxyCallback(this, story);
                }
            }
            WeakReference<StoryDownloadCallback> callback = new WeakReference<StoryDownloadCallback>
                    (new StoryDownloadCallback(this, story));
            new StoryRequestData().downLoadFile302(story.isPhoto(), story.res, callback.get(), callback2);
        }
    }

    /**
     * Prefetches the next queued story while the current one plays. Only one prefetch runs at a
     * time because pendingStory must be null, and the result goes to StoryBackLoadCallback.
     */
    private void backgroundLoad(StoryInfo story) {
        LogUtil.verbose(TAG, "backLoad");
        if (this.pendingStory == null) {
            this.pendingStory = story;
            story.isPlaying = false;
            new StoryRequestData().downLoadFile302(story.isPhoto(), story.res, new StoryBackLoadCallback(this, story), null);
        }
    }

    /**
     * Shows the author card, starts the story from the best source available, then syncs the
     * counters. For storyType 2 in state 8 the story's message is marked read, and a deleted story
     * goes straight to onFailed. The interrupted flag is not read here.
     */
    private void preparePlay(StoryInfo story, boolean interrupted) {
        LogUtil.verbose(TAG, "preparePlay");
        showView(commentLikeLayout);
        showView(userLayout);
        hideView(shareButton);

        if (state == 8 && storyType == 2) {
            boolean result = StoryMsgEngine.getInstance().readOneRecentStory(story.msg_id);
            LogUtil.verbose(TAG, "readOneRecentStory result:" + result);
        }

        // An empty user info keeps the bind call below from dereferencing null for nickname,
        // gender and avatar.
        if (story.userInfo == null) {
            story.userInfo = new ComponentUserInfo();
        }

        userCardController.bind(true, story.jid, story.userInfo.nickname, story.userInfo.gender, story.userInfo.avatar, story.channels, null,
                new StoryAvatarClickListener2(this, story));

        if (story.isDeleted) {
            onFailed(true);
        } else {
            currentDetail = story.mDetail;
            // The local file is used only if a path is set and the file is present; otherwise the
            // local path is dropped and a video plays from its proxy path, if any, else the proxy
            // path is dropped too and the story is fetched again.
            if (!TextUtils.isEmpty(story.localResPath) && StoryEngine.checkFileExists(story.res)) {
                realPlay(story);
            } else {
                story.localResPath = null;
                if (story.type == 1 && !TextUtils.isEmpty(story.proxyPath)) {
                    playVideoPath(story.proxyPath);
                } else {
                    story.proxyPath = null;
                    if (storyType != 3) {
                        startLoadingFade(story);
                    }
                    downloadStory(story);
                }
            }
            // Counters come from currentDetail only when it belongs to currentStory. Otherwise the
            // list values are shown, comment and visitor are disabled and the detail is requested
            // again. Example: after moving to a new story, the old detail's info differs, so the
            // list counts appear until a matching detail is set.
            if (currentDetail == null || !currentDetail.info.equals(currentStory)) {
                commentCountView.setText(currentStory.commentnum);
                likeCountView.setText(String.valueOf(currentStory.goodnum));
                visitorCountView.setText(currentStory.viewnum);
                setControlsEnabled(false);
                currentDetail = null;
                loadStoryDetail(story);
            } else if (currentDetail.info.equals(currentStory)) {
                updateCounts();
            }
        }
    }

    /**
     * Requests full details by jid and storyId; StoryDetailCallback2, built with this fragment,
     * receives the answer.
     */
    private void loadStoryDetail(StoryInfo storyInfo) {
        WeakReference<StoryDetailCallback2> callback = new WeakReference<StoryDetailCallback2>(new StoryDetailCallback2(this));
        new StoryRequestData().getStoryDetailV2(storyInfo.jid, storyInfo.storyId, callback.get());
    }

    /**
     * Shows every counter from currentDetail, enables comment and visitor controls and sets the
     * like icon from myGoodValue; currentDetail must be non-null.
     */
    final void updateCounts() {
        LogUtil.verbose(TAG, "updateCount");
        updateCommentCount(currentDetail.info.commentnum);
        likeCountView.setText(String.valueOf(currentDetail.info.goodnum));
        visitorCountView.setText(String.valueOf(currentDetail.info.viewnum));
        setControlsEnabled(true);
        updatePriseView(currentDetail.info.myGoodValue == 1);
    }

    /**
     * Writes the new count to both the list entry and the detail, so later preparePlay and
     * updateCounts calls show the same value.
     */
    public void updateCommentCount(String count) {
        LogUtil.verbose(TAG, "updateCommentCount:" + count);

        if (currentStory != null)
            currentStory.commentnum = count;
        if (currentDetail != null)
            currentDetail.info.commentnum = count;

        commentCountView.setText(String.valueOf(count));
    }

    /**
     * Moves playback on. In single-loop mode with a story still set, as after a tap, the screen
     * closes; a natural end clears currentStory first and so skips this. Otherwise the tip dialog
     * and end mask are dismissed and current playback stops. The next queued story then starts, or
     * prepareLoadData runs when the queue is empty.
     */
    final void playNext() {
        LogUtil.verbose(TAG, "--------------------next");
        if (isSingleLoop() && currentStory != null) {
            LogUtil.verbose(TAG, "next : isSingleLoop : FINISH");
            singleLoopFinished = true;
            closeActivity();
        } else {
            dismissTipDialog();
            hideView(endMaskView);
            updatePriseView(false);
            interruptPlaying();

            if (storyQueue.size() > 0) {
                popNextStory();
            } else {
                prepareLoadData();
            }
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    private boolean isSingleLoop() {
        return state == 8;
    }

    /**
     * Stops everything tied to the current story: the picture ticker, the video player if a video
     * is playing, and the progress animator, with the bar reset to 0. savedTime is left as it is.
     */
    final void interruptPlaying() {
        LogUtil.verbose(TAG, "InterruptPlaying");
        pictureView.removeCallbacks(progressTicker);
        playState = PlayState.NoPlay;
        if (gifFrames > 0) {
            gifFrames = 0;
        }

        if (videoPlayer != null && playingVideo) {
            LogUtil.verbose(TAG, "mVideoPlayer.stop()");
            playingVideo = false;
            videoPlayer.stop();
            LogUtil.verbose(TAG, "mVideoPlayer.stop() done");
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }
        LogUtil.verbose(TAG, "InterruptPlaying done");
    }

    /**
     * Pause hook from the base class, guarded by paused so repeated calls do nothing. It pauses a
     * video, cancels any pending tap decision, and saves the animator value into savedTime before
     * cancelling, so refreshProgress can resume the bar from there.
     */
    @Override
    protected void stopPlayback() {
        LogUtil.verbose(TAG, "doOnPause");
        if (!paused) {
            LogUtil.verbose(TAG, "doOnPause go on");
            paused = true;

            LogUtil.verbose("WLTest", "isFinish:" + singleLoopFinished);

            if (videoPlayer != null) {
                LogUtil.verbose("WTEST", "mVideoPlayer != null");
                savedVideoProgress = videoPlayer.getCurProgress();
                LogUtil.verbose("WTEST", "curVideoProgress:BEFROR:" + savedVideoProgress);
                if (currentStory != null && currentStory.type == 1) {
                    LogUtil.verbose("WTEST", "mVideoPlayer.onPause()");
                    videoPlayer.onPause();
                }
            }

            pictureView.removeCallbacks(progressTicker);
            if (clickRunnable != null) {
                clickRunnable.cancelled = true;
                fullscreenLayout.removeCallbacks(clickRunnable);
            }
            if (progressAnimator != null && progressAnimator.isRunning()) {
                // getAnimatedValue returns an Integer for this ofInt animator, counted in ticks;
                // for example, 23 means 2.3 seconds have elapsed.
                savedTime = (Integer) progressAnimator.getAnimatedValue();
                LogUtil.verbose("WTEST", "curTime:" + savedTime);
                LogUtil.verbose("WTEST", "----------");

                progressAnimator.cancel();
            }
            playState = PlayState.NoPlay;
            LogUtil.verbose(TAG, "doOnPause DONE");
        }
    }

    /**
     * Resume hook, skipped while a dialog, comment or visitor overlay is showing, so playback
     * stays paused under them. Otherwise it resumes the video player and re-prepares the current
     * story through tryPlay.
     */
    @Override
    public void startPlayback() {
        LogUtil.verbose(TAG, "doOnResume:" + this);
        if (dialogShowing) {
            return;
        }
        LogUtil.verbose(TAG, "doOnResume go on :0");

        if (commentShowing || visitorShowing) {
            return;
        }

        paused = false;
        LogUtil.verbose(TAG, "doOnResume go on :1");

        if (currentStory != null && currentStory.isVideo() && videoPlayer != null) {
            videoPlayer.onResume();
        }

        tryPlay();
    }

    /**
     * Prepares currentStory again, which restarts it from its source and reloads the counters, or
     * moves on with playNext when no story is set.
     */
    protected void tryPlay() {
        if (currentStory != null) {
            LogUtil.verbose(TAG, "tryPlay - preparePlay");
            preparePlay(currentStory, true);
        } else {
            LogUtil.verbose(TAG, "tryPlay - next");
            playNext();
        }
    }

    /**
     * Called when a video starts. It shows the share and like controls, marks the story as
     * playing, clears the loading and picture views and prefetches the next queued story. Outside
     * single-loop mode the progress bar restarts for the video's length.
     */
    final void onVideoPlayStarted() {
        LogUtil.verbose(TAG, "onVideoPlayStarted");
        showView(shareButton);

        releaseBitmaps();
        hideView(endMaskView);
        likeLayout.setEnabled(true);
        setControlsEnabled(true);

        playState = PlayState.Playing;
        if (currentStory != null) {
            currentStory.isPlaying = true;
        }
        hideView(emptyLayout);
        resetLoading();
        hideView(endMaskView);
        pictureView.setImageDrawable(null);
        fadeOutFirstFrame();
        showBuddyTip();

        if (storyQueue.size() > 0) {
            backgroundLoad(storyQueue.getFirst());
        }

        // Converts saved ticks to milliseconds: 23 ticks times 1000 divided by 10 gives 2300. The
        // value is only logged and then zeroed below, while savedTime itself stays for
        // refreshProgress.
        if (savedTime > 0) {
            int time = savedTime * 1000;
            savedVideoProgress = time / ticksPerSecond;
        }
        LogUtil.verbose("WTEST", "curVideoProgress:AFTER:SeekTo" + savedVideoProgress);

        if (savedVideoProgress > 0) {
            savedVideoProgress = 0;
        }

        if (!isSingleLoop()) {
            refreshProgress(true);
        }
    }

    /**
     * Called when a photo or GIF file is ready: enables the controls, shows the image and
     * prefetches the next story. Outside single-loop mode, refreshProgress must run before the
     * ticker is posted, because it computes singleDuration, the advance delay.
     */
    private void onPicPlayStarted(boolean isGif, String path) {
        LogUtil.verbose(TAG, "onPicPlayStarted");
        likeLayout.setEnabled(true);
        setControlsEnabled(true);

        playState = PlayState.Playing;
        hideView(emptyLayout);
        fadeOutFirstFrame();
        showBuddyTip();
        resetLoading();
        if (isGif) {
            showGif(path);
        } else {
            showPic(path);
        }

        if (storyQueue.size() > 0) {
            backgroundLoad(storyQueue.getFirst());
        }

        if (!isSingleLoop()) {
            refreshProgress(false);
            pictureView.postDelayed(progressTicker, singleDuration);
        }
    }

    /**
     * Restarts the bar for currentStory, with max in ticks: a 12000 ms video gives 120, a GIF with
     * positive gifFrames gives gifFrames*3*10/1000, and anything else gives 5*10 = 50. The
     * animator runs linearly from savedTime, if set, to max over singleDuration milliseconds.
     * videoPlayer must be set when isVideo is true.
     */
    private void refreshProgress(boolean isVideo) {
        LogUtil.verbose(TAG, "refreshProgress");
        if (currentStory == null) {
            LogUtil.warn(TAG, " !!! mStory == null");
        } else {
            if (progressAnimator != null)
                progressAnimator.cancel();
            int max = segmentSeconds * ticksPerSecond;
            if (isVideo) {
                LogUtil.verbose("WTEST", "mVideoPlayer.getDuration():" + videoPlayer.getDuration());
                max = videoPlayer.getDuration() * ticksPerSecond / 1000;
            } else if (currentStory.isGif() && gifFrames > 0) {
                max = gifFrames * 3 * ticksPerSecond / 1000;
            } else
                max = segmentSeconds * ticksPerSecond;

            progressBar.setMax(max);

            // resume from the position saved on pause
            int start = 0;
            if (savedTime > 0) {
                start = savedTime;
                savedTime = 0;
            }

            LogUtil.verbose("WTEST", "start:curTime:" + start);

            progressAnimator = ValueAnimator.ofInt(start, max);
            progressAnimator.addUpdateListener(new StoryProgressAnimatorListener(this));

            // Ticks already shown count 100 ms each. Example: a picture resumed at start 20 gets
            // (50 - 20) * 1000 / 10 = 3000 ms. A negative result, such as a video shorter than its
            // resume point, falls back to 5000 ms.
            if (isVideo) {
                singleDuration = videoPlayer.getDuration() - start * 100;
            } else {
                if (currentStory.isGif() && gifFrames > 0) {
                    singleDuration = gifFrames * 3 - start * 100;
                } else {
                    singleDuration = (segmentSeconds * 10 - start) * 1000 / 10;
                }
            }

            if (singleDuration < 0) {
                singleDuration = segmentSeconds * 1000;
            }

            LogUtil.verbose("WTEST", "refreshProgress curDuration:" + singleDuration);
            progressAnimator.setDuration(singleDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        }
    }

    /**
     * Natural end of a story: disables like, comment and visitor, clears currentStory and
     * currentDetail and calls playNext. Clearing currentStory first keeps playNext from closing
     * the screen in single-loop mode, so it moves on to the queue or to onNoData.
     */
    final void onPlayEnd() {
        LogUtil.warn(TAG, "onPlayEnd");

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
     * Streams a video from its proxy path with a new VideoPlayer; any exception while creating or
     * starting it skips to playNext.
     */
    void playVideoPath(String url) {
        switchDisplay(true, false);

        try {
            videoPlayer = new VideoPlayer(playerView, isSingleLoop(), videoPlayListener);
            videoPlayer.startPlaying(url);
        } catch (Exception e) {
            playNext();
        }
    }

    void realPlay(StoryInfo story) {
        LogUtil.verbose(TAG, "realPlay");
        if (TextUtils.isEmpty(story.localResPath)) {
            onFailed(false);
        } else {
            URI uri = URI.create(story.localResPath);
            File file = new File(uri);
            if (file == null || !file.exists()) {
                LogUtil.verbose(TAG, "file NOT exists()");
                onFailed(false);
            } else if (story.isPhoto() || story.isGif()) {
                showView(shareButton);
                releaseBitmaps();
                hideView(endMaskView);
                onPicPlayStarted(story.isGif(), story.localResPath);
            } else {
                LogUtil.verbose(TAG, "getUserVisibleHint:" + getUserVisibleHint());
                switchDisplay(true, false);
                LogUtil.verbose(TAG, "realPlay: exists - " + story.localResPath);
                try {
                    videoPlayer = new VideoPlayer(playerView, isSingleLoop(), videoPlayListener);
                    videoPlayer.startPlaying(story.localResPath);
                } catch (Exception e) {
                    playNext();
                }
            }
        }
    }

    /**
     * Only for storyType 2: shows the buddy tip over the fullscreen layout's parent whenever
     * StoryFinalBuddyTip.shouldShow allows it.
     */
    private void showBuddyTip() {
        LogUtil.verbose(TAG, "showBuddyTip");
        if (storyType == 2) {
            LogUtil.verbose(TAG, "StoryFinalTipController.isShowTip():" + StoryFinalBuddyTip.shouldShow());
            if (StoryFinalBuddyTip.shouldShow()) {
                LogUtil.verbose(TAG, "isShowTip");
                StoryFinalBuddyTip tipController = new StoryFinalBuddyTip((ViewGroup) fullscreenLayout.getParent());
                tipController.showTip();
            }
        }
    }

    /**
     * Records a deleted story in the stored messages. For storyType 4 it updates notifyMsg only
     * when its story equals the given one, serializing the whole message with Gson into msg_body.
     * For storyType 2 the story's own message is marked deleted and read, then saved;
     * storyInfo.mMsg must be non-null there.
     */
    void markDeleted(StoryInfo storyInfo) {
        if (storyType == 4 && notifyMsg != null
                && notifyMsg.storyInfo != null && notifyMsg.storyInfo.equals(storyInfo)) {
            notifyMsg.storyInfo.isDeleted = true;
            notifyMsg.mMsg.msg_body = new Gson().toJson(notifyMsg);
            StoryMsgEngine.getInstance().updateNotifyMsg(notifyMsg.commentInfo == null, notifyMsg.mMsg.msg_id, notifyMsg.mMsg);
        }

        if (storyType == 2) {
            storyInfo.isDeleted = true;
            StoryNotifyMsg msg = storyInfo.mMsg;
            msg.storyInfo = storyInfo;
            msg.mMsg.msg_body = new Gson().toJson(msg);
            msg.mMsg.is_read = true;
            StoryMsgEngine.getInstance().updateStory(msg.mMsg.msg_id, msg.mMsg);
        }
    }

    /**
     * Shows the deleted or load-failed text in the empty panel, hides the other end panels and all
     * controls, and stops playback. loadFailed makes the next tap on the panel clear it before
     * moving on.
     */
    void onFailed(boolean isDeleted) {
        LogUtil.verbose(TAG, "onFailed");
        loadFailed = true;
        if (isDeleted) {
            failedText.setText(getString(R.string.story_deleted));
        } else {
            failedText.setText(getString(R.string.story_load_failed));
        }
        showView(failedText);
        hideView(emptyOtherLayout);
        hideView(emptyMeLayout);
        showView(emptyLayout);
        hideAllViews();
        hideControls();
        dismissTipDialog();
        interruptPlaying();
    }

    /**
     * Routes taps. Guests get the login dialog for share, comment and visitor actions. A tap on
     * the empty panel or the failure text closes the screen when noData is set and otherwise moves
     * on. The end row opens the author's profile in states 5 and -1, scrolls the pager to page 0
     * for storyType 3, and replays otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tv_quit:
                closeActivity();
                break;
            case R.id.layout_like:
                doPrise(false);
                break;
            case R.id.layout_empty:
            case R.id.del_or_load_failed:
                if (loadFailed) {
                    loadFailed = false;
                    hideView(failedText);
                    hideView(emptyLayout);
                }
                if (noData)
                    closeActivity();
                else
                    playNext();
                break;
            case R.id.btn_story_share:
                if (CurrentUser.isGuest()) {
                    showLoginDialog();
                } else {
                    share();
                }
                break;
            case R.id.btn_watch_early:
                closeActivity();
                break;
            case R.id.btn_watch_replay:
                replay();
                break;
            case R.id.layout_end:
                if (state == 5) {
                    if (authorInfo != null) {
                        ProfileActivity.startFromActivity(getActivity(), authorInfo.jid, authorInfo.avatar);
                        closeActivity();
                    }
                } else if (state == -1) {
                    if (authorInfo != null) {
                        ProfileActivity.startFromActivity(getActivity(), authorInfo.jid, authorInfo.avatar);
                        closeActivity();
                    }
                } else if (storyType == 3) {
                    if (getActivity() != null && getActivity() instanceof StoryFinalPagerActivity) {
                        ((StoryFinalPagerActivity) getActivity()).scrollToPage(0);
                    }
                } else {
                    replay();
                }
                break;
            case R.id.layout_visitor:
                if (CurrentUser.isGuest()) {
                    showLoginDialog();
                } else if (isOwner) {
                    showVisitorDialog();
                }
                break;
            case R.id.layout_comment:
                if (CurrentUser.isGuest()) {
                    showLoginDialog();
                } else {
                    showCommentDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens comments for the current detail once; commentShowing blocks both a second dialog and
     * startPlayback. For storyType 4 the dialog jumps to the comment in notifyMsg, otherwise
     * jumpId stays 0. It needs currentStory for the author's user info.
     */
    final void showCommentDialog() {
        if (!commentShowing && currentDetail != null) {
            commentShowing = true;
            stopPlayback();

            int jumpId = 0;
            if (storyType == 4 && notifyMsg != null && notifyMsg.commentInfo != null) {
                jumpId = notifyMsg.commentInfo.id;
            }
            StoryCommentFragment.newInstance(currentDetail, jumpId, currentStory.userInfo, notifyMsg).show(getChildFragmentManager(), "StoryCommentFragment");
        }
    }

    /**
     * Opens the visitor list once for the current detail and pauses playback; visitorShowing also
     * keeps startPlayback from resuming.
     */
    public void showVisitorDialog() {
        if (!visitorShowing && currentDetail != null) {
            visitorShowing = true;
            stopPlayback();
            StoryVisitorFragment.newInstance(currentDetail, currentStory.viewnum).show(getChildFragmentManager(), "StoryVisitorFragment");
        }
    }

    /**
     * Double-tap like: it only likes, never unlikes, and only when details are loaded and the user
     * has not liked yet.
     */
    private void autoPrise() {
        if (currentDetail != null) {
            boolean need = currentDetail.info.myGoodValue == 0;
            if (need) {
                doPrise(true);
            }
        }
    }

    /**
     * Toggles the like optimistically when details are known: the icon, the like list and the
     * count change at once, and myGoodValue flips between 0 and 1. Example: goodnum 7 with
     * myGoodValue 0 becomes 8 with 1. Without details the request is still sent, always as a like.
     * Automatic likes also play the animation.
     */
    public void doPrise(final boolean auto) {
        LogUtil.verbose(TAG, "doPrise");
        if (CurrentUser.isGuest()) {
            showLoginDialog();
        } else if (currentStory != null && !priseInProgress) {
            boolean isPrise = true;
            if (currentDetail != null) {
                priseInProgress = true;
                likeLayout.setEnabled(false);
                isPrise = currentDetail.info.myGoodValue == 0;
                if (isPrise) {
                    if (auto) {
                        likeAnimView.post(new PriseAnimRunnable(this));
                    }
                    // The title hint on the author card appears only for a new like from someone
                    // who is neither a buddy nor the owner, outside storyType 1.
                    if (!isBuddy(currentStory.jid) && !isOwner
                            && storyType != 1 && !currentStory.isPrised) {
                        userCardController.showTitleHint();
                    }
                }
                updatePriseView(isPrise);
                updateGoodList(isPrise);
                currentDetail.info.goodnum = isPrise ? currentDetail.info.goodnum + 1 : currentDetail.info.goodnum - 1;
                currentDetail.info.myGoodValue = 1 - currentDetail.info.myGoodValue;
                likeCountView.setText(String.valueOf(currentDetail.info.goodnum));
            }

            new StoryRequestData().prise(currentStory.jid, currentStory.storyId, isPrise, new EnableCallBack(this));
        }
    }

    /**
     * Restarts the frame animation with the given frames; an OutOfMemoryError raised meanwhile is
     * caught and only logged.
     */
    void playLikeAnim(FrameAnimView animView, int[] ids, int count,
                              boolean shotOne) {
        try {
            animView.stopAnim();
            animView.setResIds(ids, count);
            animView.setShotone(shotOne);
            animView.startAnim();
        } catch (OutOfMemoryError oom) {
            LogUtil.verbose(TAG, "somewhere is wrong,you just ignore");
        }
    }

    @Override
    public void createOK() {
    }

    /**
     * Keeps the detail's like list in step with the toggle by adding or removing the current
     * user's entry. A null list is created first, and contains and remove rely on
     * ComponentUserInfo equality.
     */
    private void updateGoodList(boolean isPrise) {
        if (currentDetail != null) {
            if (currentDetail.goodList == null) {
                currentDetail.goodList = new ArrayList<ComponentUserInfo>();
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
     * Colors the like counter and icon. When pressed it also sets currentStory.isPrised, so
     * currentStory must be non-null for a true argument. It does nothing once the fragment is
     * detached.
     */
    private void updatePriseView(boolean isPrise) {
        if (isAdded()) {
            if (isPrise) {
                currentStory.isPrised = true;
                likeCountView.setTextColor(getResources().getColor(R.color.color_ffc158));
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.story_icon_final_prise_press, 0, 0);
            } else {
                likeCountView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.story_icon_final_prise, 0, 0);
            }
        }
    }

    /**
     * Builds a new two-item list dialog on each call, attaches ResetOnDismissListener, then pauses
     * playback and sets dialogShowing before showing it.
     */
    public void showDeleteDialog() {
        ArrayList<String> actions = new ArrayList<>(2);
        actions.add("删除这个随手拍");
        actions.add("取消");
        deleteDialog = DialogUtils.generateListDialog(getActivity(), actions,
                new DeleteItemClickListener(this));
        deleteDialog.setOnDismissListener(new ResetOnDismissListener(this));
        if (!deleteDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            deleteDialog.show();
        }
    }

    /**
     * Same pattern as showDeleteDialog, for reporting, with ResetOnDismissListener2 attached for
     * dismissal.
     */
    public void showReportDialog() {
        ArrayList<String> actions = new ArrayList<>(2);
        actions.add("举报这个随手拍");
        actions.add("取消");
        reportDialog = DialogUtils.generateListDialog(getActivity(), actions,
                new ReportItemClickListener(this));
        reportDialog.setOnDismissListener(new ResetOnDismissListener2(this));
        if (!reportDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            reportDialog.show();
        }
    }

    /**
     * Shares the current story's downloaded file. It returns when no local path is set or the file
     * is gone. Otherwise it shows progress, pauses playback and asks for a share URL with type 0
     * when story.type is 0, 1 for a GIF and 2 otherwise.
     */
    public void share() {
        if (currentStory != null) {
            StoryInfo shareInfo = currentStory;
            String path = shareInfo.localResPath;
            if (!TextUtils.isEmpty(path)) {
                path = path.replaceFirst("file://", "");
                File file = new File(path);
                if (file != null && !file.exists()) {
                    return;
                }
                showProgress("加载中");
                stopPlayback();
                int type;
                if (shareInfo.type == 0) {
                    type = 0;
                } else {
                    if (shareInfo.isGif()) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                }

                CommonRequestData requestData = new CommonRequestData();
                requestData.getShareUrl(type, shareInfo.jid, shareInfo.res, shareInfo.thumbnail, null, new ShareUrlCallBack(this, shareInfo));
            }

        }
    }

    /**
     * Hides the loading view, stops both loading animators and makes the video loading image
     * transparent. The progress label is shown outside single-loop mode and for storyType 2.
     */
    private void resetLoading() {
        hideView(loadingView);
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        loadingVideoView.setAlpha(0F);

        if (!isSingleLoop() || storyType == 2) {
            showView((View) progressText.getParent());
        }
    }

    /**
     * Shows the loading view. For videos it also fades the loading image from alpha 0 to 0.4 over
     * 300 ms, with FragmentPulseAnimListener attached.
     */
    private void startLoadingFade(StoryInfo story) {
        showView(loadingView);
        if (story.type == 1) {
            fadeAnimator = ObjectAnimator.ofFloat(loadingVideoView, "alpha", 0F, 0.4F);
            fadeAnimator.setDuration(300);
            fadeAnimator.addListener(new FragmentPulseAnimListener(this));
            fadeAnimator.start();
        }
    }

    /**
     * Reuses one guest login dialog, attaching the dismiss listener again on each call, and pauses
     * playback with dialogShowing set before showing it.
     */
    final void showLoginDialog() {
        if (guestLoginDialog == null) {
            guestLoginDialog = new GuestLoginDialog(getActivity());
        }
        guestLoginDialog.setOnDismissListener(new StoryFinalDismissListener(this));
        if (!guestLoginDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            guestLoginDialog.show();
        }
    }

    // Decides after a delay whether a tap on the fullscreen layout was a single or a double click
    class DoubleClickRunnable implements Runnable {

        /**
         * Set by stopPlayback, so a pending tap decision is dropped once playback pauses.
         */
        boolean cancelled;
        boolean doubleClicked;
        long timestamp;

        /**
         * A single tap moves on through playNext; a double tap likes through autoPrise.
         */
        @Override
        public void run() {
            if (!cancelled) {
                if (!doubleClicked) {
                    LogUtil.verbose("WTEST", "DoubleClickItemRunnable SingleClick");
                    playNext();
                } else {
                    LogUtil.verbose("WTEST", "DoubleClickItemRunnable isDoubleClick");
                    autoPrise();
                }
            }
        }
    }

    /**
     * Marks the loop as finished before the base class closes the screen.
     */
    @Override
    public void closeActivity() {
        singleLoopFinished = true;
        super.closeActivity();
    }
}
