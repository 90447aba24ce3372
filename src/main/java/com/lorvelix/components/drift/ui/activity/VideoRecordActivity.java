/*
 * Records a short camera clip through a press-and-hold gesture, saves it with a snapshot
 * thumbnail, lets the user replay it, and then uploads it either as a new bottle or as a reply to
 * a bottle or message. A long press enters onRecordStart, which creates the output file, takes a
 * snapshot and then starts the recorder, the progress animator and a once-a-second timer.
 * Releasing the button, the timer reaching the maximum or the animator ending calls stopRecord;
 * the recorder then calls endRecordingOK, which routes to abort, too-short cancel or
 * onRecordFinish, and onRecordFinish runs VideoFileAsyncTask whose result drives
 * showSendDriftView. Send or reply hands the saved VideoModel to VideoEngine.uploadDriftFile, and
 * MySendStatusListener routes the outcome to sendBottleSuccess or sendBottleFailed. The record and
 * playback timers share one Timer field, mTimeCount and mIsRecording, and these flags gate nearly
 * every step.
 */
package com.lorvelix.components.drift.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.animation.AnimationEndAdapter;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.ui.view.UGCGestureListener;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;
import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * Implements OnCreateCallback so the recorder view reports camera setup through createOver, and
 * EndRecordingCallback so stopRecord and abortRecording both end in endRecordingOK.
 */
public class VideoRecordActivity extends QDActivity implements View.OnClickListener,
        CameraGLSurfaceView.OnCreateCallback, CameraRecordGLSurfaceView.EndRecordingCallback {

    private static final String TAG = "VideoRecordActivity";
    /**
     * Preference key in the "qdconfig" store that counts how many times this screen was opened, up
     * to PREFS_RECORD_ENTRY_TIME_DEFAUT.
     */
    private static final String PREFS_TV_TIME_LIMIT = "prefs_drift_record_entry_time";
    /**
     * Entry-count threshold. Openings that read a count below 2 (the first two) reset the seekbar
     * to 0, play the animated blur intro and show the hint text; once the stored count reaches 2
     * it is no longer increased.
     */
    private static final int PREFS_RECORD_ENTRY_TIME_DEFAUT = 2;
    /**
     * Scales seekbar progress 0..100 into a filter intensity of 0..0.4; for example progress 50
     * gives 50 / 100 * 0.4 = 0.2.
     */
    private static final float BLUR_RATIO = 0.4f;

    /**
     * Width and height handed to presetRecordingSize when the recorder view is set up.
     */
    private static final int PRESIZEWIDTH = 480;
    private static final int PRESIZEHEIGHT = 640;
    /**
     * Values read from ACTION_TYPE_KEY; a missing extra means sending a new bottle, which is what
     * startForResult launches.
     */
    public static final int ACTION_TYPE_SEND_BOTTLE = 0;
    public static final int ACTION_TYPE_REPLAY_BOTTLE = 1;
    public static final int ACTION_TYPE_REPLAY_MESSAGE = 2;
    public static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY";
    public static final String EXTRA_BOTTLE = "EXTRA_BOTTLE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * When this flag is true, a successful send returns RESULT_OK to the caller instead of opening
     * MineBottlesActivity.
     */
    public static final String EXTRA_FROM_MY_BOTTLE = "extra.drift.from.my.bottle";
    int mActionType = ACTION_TYPE_SEND_BOTTLE;
    /**
     * Set true at the very start of onRecordStart and cleared by onRecordFinish, onRecordCancel,
     * onRecordAbort or a failed start; stopRecord, cancelRecord and abortRecording do nothing
     * while it is false.
     */
    boolean mIsRecording = false;
    /**
     * True from the moment the save task is launched until showRedoView, and while true a
     * long-press cancel is ignored.
     */
    boolean mIsRecordFinish = false;

    File mVideoFile = null; // 视频文件名
    /**
     * Path of the snapshot saved when a take starts. It is deleted by clearThumbnailFile when the
     * next file is created and again in onDestroy.
     */
    String mThumbnailFileName;

    private View mRootLayout;
    ImageView mIvBack;

    ImageView mIvTake;
    ImageView mIvRecord;
    TextView mRedo;
    ProgressBar mUploadBar;
    TextView mTimeView;
    ImageView mSendBtn;
    LinearLayout mReplyLayout;

    ImageView mIvMediaThumb;
    SimplePlayerGLSurfaceView mPlayerView;
    /**
     * Starts playback as soon as the player reports it is prepared, so a single tap both loads and
     * plays the clip.
     */
    SimplePlayerGLSurfaceView.PlayPreparedCallback mPlayerPreparedCallback = new SimplePlayerGLSurfaceView.PlayPreparedCallback() {
        @Override
        public void playPrepared(MediaPlayer mp) {
            mp.start();
        }
    };

    /**
     * When playback ends, the player is hidden and the thumbnail shown again. The work is posted
     * with runOnUiThread so the view changes happen on the UI thread whatever thread delivers the
     * callback.
     */
    SimplePlayerGLSurfaceView.PlayCompletionCallback mPlayerCompletionCallback = new SimplePlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mPlayerView.setVisibility(View.GONE);
                    mIvMediaThumb.setVisibility(View.VISIBLE);

                }
            });

        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Label hidden in both reply modes and after a clip is ready; showRedoView shows it again.
     */
    StrokeTextView timeTv;

    SeekBar mSeekBar;
    private StrokeTextView mClearTv;
    private StrokeTextView mBlurTv;
    StrokeTextView mRecordHintView;
    /**
     * Holds the dialog currently shown, so the dialog's own button can dismiss it through this
     * field.
     */
    Dialog mTipDialog;

    /**
     * 扫星星动画相关
     */
    private ImageView mSendStarView;

    /**
     * 发送瓶子动画
     */
    private RelativeLayout mVideoRecorderLayout;
    private ImageView mThumbView;
    /**
     * Loaded only in send mode and attached to the send button once a clip is ready.
     */
    private Animation mBottleRotateAnim;


    /**
     * 递增的时长
     */
    private int mTimeCount = 0;
    /**
     * Playback countdown in seconds. initPlayTimerView starts it at mTimeCount and PlayTimerTask
     * lowers it to 0.
     */
    private int mPlayTimeCount = 0;
    /**
     * Also sets the progress animator's duration (15 * 1000 ms) and the tick at which
     * RecordTimerTask stops the take.
     */
    int mRecordMaxTime = 15; // 录制最长时间
    /**
     * Takes whose mTimeCount is below this value are thrown away as too short in endRecordingOK.
     */
    private int mRecordMinTime = 3;
    /**
     * One Timer shared by the record ticker and the playback countdown. stopTimer cancels
     * whichever one is current, and each start creates a new Timer because a cancelled Timer
     * cannot be scheduled again.
     */
    private Timer mTimer;

    CameraRecordGLSurfaceView mGLSurfaceRecorderView;
    DriftBottle mBottle2Reply;
    DriftMessage mMsg2Reply;
    /**
     * Set by long-press up and long-press cancel so that the scale animations still running from
     * the press leave the buttons and progress ring alone when they end.
     */
    boolean isCancel;
    /**
     * Built once by initAni the first time recording succeeds, then reused and restarted for every
     * later take.
     */
    ValueAnimator mRecordAni;
    CircleProgressBar mProgressBar;

    /**
     * Holds the count read before updateEntryTime raises it, so the first opening sees 0 and the
     * second sees 1.
     */
    private int mEntryTime;
    private TextView mTitleView;

    boolean isFromMyBottle;

    /**
     * 启动录创建录制的界面
     */
    public static void startForResult(Context context, boolean isFromMyBottle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, VideoRecordActivity.class);
        intent.putExtra(EXTRA_FROM_MY_BOTTLE, isFromMyBottle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initViews because the views depend on mActionType, mEntryTime and
        // the reply targets that it fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_drift_record);
        // Tints the bar with a transparent color so the camera preview is not covered by a colored
        // system bar.
        mTintManager.setTintResource(R.color.transparent);
        initData();
        initViews();
    }

    private void initData() {
        mActionType = getIntent().getIntExtra(ACTION_TYPE_KEY, ACTION_TYPE_SEND_BOTTLE);

        // In bottle-reply mode the extras must carry a DriftBottle under EXTRA_BOTTLE, since
        // toString is called on it right away.
        if (mActionType == ACTION_TYPE_REPLAY_BOTTLE) {
            mBottle2Reply = (DriftBottle) getIntent().getExtras()
                    .getSerializable(EXTRA_BOTTLE);
            LogUtil.debug(TAG, "bottle to reply : " + mBottle2Reply.toString());
        } else if (mActionType == ACTION_TYPE_REPLAY_MESSAGE) {
            mMsg2Reply = (DriftMessage) getIntent().getExtras()
                    .getSerializable(EXTRA_MESSAGE);
        }

        // Read separately from the action type, so any mode can carry it; only onSendSuccess,
        // which is reached in send mode, uses it.
        isFromMyBottle = getIntent().getBooleanExtra(EXTRA_FROM_MY_BOTTLE, false);

        // 更新录制次数
        updateEntryTime();
    }

    /**
     * Reads the stored count (default 0) and writes count + 1 only while it is below 2; mEntryTime
     * keeps the value read. For example, the first opening reads 0 and stores 1, while the third
     * reads 2 and stores nothing.
     */
    private void updateEntryTime() {
        mEntryTime = PrefsUtils.getInt(QDApplication.getContext(), "qdconfig", PREFS_TV_TIME_LIMIT, 0);
        if (mEntryTime < PREFS_RECORD_ENTRY_TIME_DEFAUT) {
            PrefsUtils.putInt(QDApplication.getContext(), "qdconfig", PREFS_TV_TIME_LIMIT, mEntryTime + 1);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        mIvBack = (ImageView) findViewById(R.id.drift_record_back_btn);
        mIvBack.setOnClickListener(this);

        mRootLayout = findViewById(R.id.drift_record_root_layout);

        mIvTake = (ImageView) findViewById(R.id.camera_take_btn);
        // The take button has no click handler; press, long press, release and cancel all arrive
        // through mGestureListener.
        mIvTake.setOnTouchListener(mGestureListener);
        mIvRecord = (ImageView) findViewById(R.id.camera_record_btn);
        mProgressBar = (CircleProgressBar) findViewById(R.id.progress);
        mProgressBar.setVisibility(View.GONE);
        // Draws the ring without its circle line; the ring shows only the progress set by
        // mRecordAni.
        mProgressBar.setCircleLine(false);
        mRedo = (TextView) findViewById(R.id.record_bottle_redo_iv);
        mRedo.setOnClickListener(this);
        mUploadBar = (ProgressBar) findViewById(R.id.drift_record_upload_progressbar);
        mTimeView = (TextView) findViewById(com.lorvelix.components.drift.R.id.drift_record_video_time_tv);
        mIvMediaThumb = (ImageView) findViewById(R.id.drift_record_media_thumb_iv);
        mIvMediaThumb.setOnClickListener(this);
        // Both GL views are prepared before the seekbar is looked up, but createOver runs later,
        // once the surface exists, so the seekbar is in place by then.
        initGLSurfaceRecorder();
        initVideoPlayerGLSurfaceRecorder();

        mSeekBar = (SeekBar) findViewById(R.id.drift_record_time_seekbar);
        // On the first two openings the bar starts at 0 so showProgressAnimation can sweep it to
        // 50; later openings keep the progress set in the layout.
        if (mEntryTime < PREFS_RECORD_ENTRY_TIME_DEFAUT) {
            mSeekBar.setProgress(0);
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Every change, including the intro animation's, reapplies intensity = progress /
                // 100 * 0.4; for example progress 75 gives 0.3.
                mGLSurfaceRecorderView.setFilterIntensity(progress / 100F * BLUR_RATIO);
                // Beautify is switched on below 60 by checkBlurPro2StartFaceDect and switched off
                // here for 60 and above, so dragging to 59 turns it on and to 60 turns it off.
                if (!checkBlurPro2StartFaceDect(progress)) {
                    LogUtil.verbose(TAG, "stopDetectingFace");
                    mGLSurfaceRecorderView.enableGlobalBeautify(false);
                }
            }
        });

        mClearTv = (StrokeTextView) findViewById(R.id.drift_record_time_seekclear_tv);
        mBlurTv = (StrokeTextView) findViewById(R.id.drift_record_time_seekblur_tv);
        timeTv = (StrokeTextView) findViewById(R.id.drift_record_time_tv);
        mRecordHintView = (StrokeTextView) findViewById(R.id.drift_record_hint_tv);

        int blackTran36Color = getResources().getColor(com.lorvelix.components.drift.R.color.black_36_transparent);
        // Applies the same outline setup (width 1, 36% black) to the four overlay labels so they
        // stay readable over the camera picture.
        timeTv.setup(1, blackTran36Color);
        mClearTv.setup(1, blackTran36Color);
        mBlurTv.setup(1, blackTran36Color);
        mRecordHintView.setup(1, blackTran36Color);

        // Only send mode has a send button, shake animation, thumbnail fly-out layout and star
        // view. Reply modes use a reply button layout instead, so those fields stay null there.
        if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
            mTitleView = (TextView) findViewById(R.id.drift_record_title_tv);
            mSendBtn = (ImageView) findViewById(R.id.drift_record_send_btn_iv);
            mSendBtn.setOnClickListener(this);
            mBottleRotateAnim = AnimationUtils.loadAnimation(
                    this, com.lorvelix.components.drift.R.anim.home_record_bottle_shake);
            mVideoRecorderLayout = (RelativeLayout) findViewById(R.id.drift_record_video_layout);
            mThumbView = (ImageView) findViewById(R.id.drift_record_media_thumb);
            //星星
            mSendStarView = (ImageView) findViewById(com.lorvelix.components.drift.R.id.drift_home_star_loading_iv);
        } else {
            // Requires initData to have filled mBottle2Reply or mMsg2Reply first.
            initReplyTitle();
            mReplyLayout = (LinearLayout) findViewById(R.id.drift_record_reply_btn_layout);
            mReplyLayout.setOnClickListener(this);
            timeTv.setVisibility(View.GONE);
        }

        initHintText();
    }

    /**
     * Takes the bottle's nickname, or else the message's nick_name, falling back to msg_sender_jid
     * when that is empty. The name is masked with DriftUtil.hideNickname and put into the title
     * template in place of every "%".
     */
    private void initReplyTitle() {
        String nickName = "";
        String nickNameHid = "";
        if (mBottle2Reply != null) {
            nickName = mBottle2Reply.nickname;
        } else if (mMsg2Reply != null) {
            nickName = TextUtils.isEmpty(mMsg2Reply.nick_name) ? mMsg2Reply.msg_sender_jid : mMsg2Reply.nick_name;
        }
        nickNameHid = DriftUtil.hideNickname(nickName);

        String title = getString(com.lorvelix.components.drift.R.string.drift_reply_title).replace("%", nickNameHid);
        mTitleView = (TextView) findViewById(R.id.drift_record_title_tv);
        mTitleView.setText(title);
    }

    // 模糊进度小于60时，开启美颜
    final boolean checkBlurPro2StartFaceDect(int pro) {
        LogUtil.verbose(TAG, "checkBlurPro2StartFaceDect progress:" + pro);
        // The threshold is 100 - 40 = 60. Progress 59 enables beautify and returns true, while 60
        // returns false without touching beautify, so callers decide whether to disable it.
        final int TS = 100 - 40;
        if (pro < TS) {
            LogUtil.verbose(TAG, "startDetectingFaceWithDefaultFilter");
            mGLSurfaceRecorderView.enableGlobalBeautify(true);
            return true;
        }
        return false;
    }

    /**
     * Shown only on the first two openings. Reply hints put he or she in place of "%" by the
     * target's gender, where any value other than "m" (null included) picks she, and a third word
     * is used when neither target is set.
     */
    private void initHintText() {
        if (mEntryTime < PREFS_RECORD_ENTRY_TIME_DEFAUT) {
            if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
                mRecordHintView.setText(getString(com.lorvelix.components.drift.R.string.drift_record_hint));
            } else {
                String replyHint = getString(com.lorvelix.components.drift.R.string.drift_reply_hint);
                if (mBottle2Reply != null) {
                    String gender = mBottle2Reply.gender;
                    // Calling equals on the literal keeps a null gender from throwing; a null
                    // gender falls to the else branch.
                    if ("m".equals(gender)) {
                        replyHint = replyHint.replace("%", getString(com.lorvelix.components.drift.R.string.drift_he));
                    } else {
                        replyHint = replyHint.replace("%", getString(com.lorvelix.components.drift.R.string.drift_she));
                    }
                    mRecordHintView.setText(replyHint);
                } else if (mMsg2Reply != null) {
                    String gender = mMsg2Reply.msg_gender;
                    if ("m".equals(gender)) {
                        replyHint = replyHint.replace("%", getString(com.lorvelix.components.drift.R.string.drift_he));
                    } else {
                        replyHint = replyHint.replace("%", getString(com.lorvelix.components.drift.R.string.drift_she));
                    }
                    mRecordHintView.setText(replyHint);
                } else {
                    replyHint = replyHint.replace("%", getString(com.lorvelix.components.drift.R.string.drift_ta));
                    mRecordHintView.setText(replyHint);
                }
            }
        }
    }

    /**
     * 初始化视频录制View
     */
    private void initGLSurfaceRecorder() {
        // Registers createOver as the setup callback, then sets camera direction, fit mode and the
        // 480x640 size before the surface is created. setOnClickListener makes a view clickable,
        // so setClickable(false) must come after it to keep taps off the preview.
        mGLSurfaceRecorderView = (CameraRecordGLSurfaceView) findViewById(R.id.drift_record_media_recorder_glsurfaceview);
        mGLSurfaceRecorderView.setOnCreateCallback(this);
        mGLSurfaceRecorderView.setZOrderOnTop(false);
        mGLSurfaceRecorderView.presetCameraForward(false);
        mGLSurfaceRecorderView.setOnClickListener(this);
        mGLSurfaceRecorderView.setClickable(false);
        mGLSurfaceRecorderView.setFitFullView(true);
        mGLSurfaceRecorderView.presetRecordingSize(PRESIZEWIDTH, PRESIZEHEIGHT);

    }

    /**
     * 初始化视频播放的View
     */
    private void initVideoPlayerGLSurfaceRecorder() {
        // The player's click listener is what lets tapping the playing clip stop it or replay it
        // in onClick.
        mPlayerView = (SimplePlayerGLSurfaceView) findViewById(R.id.drift_record_media_recorder_video_glsurfaceview);
        mPlayerView.setZOrderOnTop(false);
        mPlayerView.setOnClickListener(this);
        mPlayerView.setFitFullView(true);
    }

    /**
     * 设置视频路径，用于播放
     */
    private void setVideoUri2Player() {
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.setZOrderOnTop(false);
        String path = (String) mPlayerView.getTag();
        final Uri mVideoUri = Uri.fromFile(new File(path));
        LogUtil.verbose(TAG, "videoUri : " + mVideoUri.toString());
        mPlayerView.setVideoUri(mVideoUri, mPlayerPreparedCallback, mPlayerCompletionCallback);

        startPlayTimer();
    }

    /**
     * 停止视频播放
     */
    private void stopVideoPlay() {
        // The countdown is stopped first so its label freezes even when the player is not playing;
        // stop is called only on a player that exists and is playing.
        stopTimer();
        MediaPlayer player = mPlayerView.getPlayer();
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.drift_record_back_btn: {
                finish();
                break;
            }

            // Tapping the player toggles: a playing clip is stopped along with the countdown, and
            // otherwise the clip is reloaded from the tag path and replayed from the start.
            case R.id.drift_record_media_recorder_video_glsurfaceview: {
                // GL 显示界面

                MediaPlayer player = mPlayerView.getPlayer();
                if (player != null && player.isPlaying()) {
                    stopTimer();
                    player.stop();
                } else {
                    if (mPlayerView.getTag() != null) {
                        setVideoUri2Player();
                    }
                }
                DriftUtil.lockView(mPlayerView, 500);
                break;
            }

            // Tapping the thumbnail hides it and starts playback in the player view underneath.
            case R.id.drift_record_media_thumb_iv: {

                // 显示截图，准备播放
                mIvMediaThumb.setVisibility(View.GONE);
                setVideoUri2Player();
                break;
            }

            case R.id.record_bottle_redo_iv: {
                showRedoView();
                break;
            }

            case R.id.record_bottle_reversal_iv: {
                switchCamera();

                break;
            }

            // Records an analytics event before the upload starts; the reply button below does the
            // same with its own event name.
            case R.id.drift_record_send_btn_iv: {
                TCAgent.onEvent(VideoRecordActivity.this, "drift_send_click");
                sendBottle();
                break;
            }

            case R.id.drift_record_reply_btn_layout: {
                TCAgent.onEvent(VideoRecordActivity.this, "drift_reply_send");
                reply();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        stopTimer();
    }

    @Override
    public void onDestroy() {
        // Deletes the raw take and the snapshot still referenced by the fields; both fields are
        // set to null afterwards, so a later call does nothing.
        super.onDestroy();
        clearRecordFileIfExist();
        clearThumbnailFile();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.verbose(TAG, "onPause");
        CameraInstance.getInstance().stopCamera();

        if (mGLSurfaceRecorderView.getVisibility() == View.VISIBLE) {
            abortRecording();
            mGLSurfaceRecorderView.onPause();
        }

        if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
            stopVideoPlay();
            mPlayerView.release();
            mPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "onResume");
        if (mGLSurfaceRecorderView.getVisibility() == View.VISIBLE) {
            mGLSurfaceRecorderView.onResume();
        }
        if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
            mPlayerView.onResume();
            mPlayerView.setVisibility(View.GONE);
            mIvMediaThumb.setVisibility(View.VISIBLE);
            initPlayTimerView();
        }
    }

    // 如果录制文件存在，return true
    private synchronized boolean recordFileExist() {
        if (mVideoFile == null || !mVideoFile.exists() || mVideoFile.length() <= 0) {
            LogUtil.verbose(TAG, "recordFileExist false");
            return false;
        } else {
            LogUtil.verbose(TAG, "recordFileExist true");
            return true;
        }
    }

    /**
     * Counts successful surface creations; only the first one (value 0) runs the intro or default
     * filter setup.
     */
    private int mRecorderViewCreateTime;

    @Override
    public void createOver(boolean success) {
        LogUtil.debug(TAG, "mGLSurfaceRecorderView createOver " + success);
        if (success) {

            // The filter chain is reapplied on every successful creation, since a recreated
            // surface starts without it.
            mGLSurfaceRecorderView.setFilterWithConfig("#unpack @blur lerp 0.5");

            // The first creation either runs the intro sweep on early openings or applies a
            // default of 0.2 with beautify on. Any later creation, such as after a resume,
            // reapplies the current seekbar value.
            if (mRecorderViewCreateTime == 0) {
                LogUtil.debug(TAG, "0");
                ++mRecorderViewCreateTime;

                if (mEntryTime < PREFS_RECORD_ENTRY_TIME_DEFAUT) {
                    // 等待GLSurface创建出来
                    LogUtil.debug(TAG, "1");
                    // Starts at zero so showProgressAnimation's sweep from 0 to 50 raises the
                    // intensity through onProgressChanged to 0.2.
                    mGLSurfaceRecorderView.setFilterIntensity(0.0f);
                    mGLSurfaceRecorderView.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressAnimation();
                        }
                    });
                } else {
                    LogUtil.debug(TAG, "2");
                    mGLSurfaceRecorderView.setFilterIntensity(0.2f);
                    // 0.2 equals 50 / 100 * 0.4, and 50 is below the 60 threshold, so the default
                    // matches a seekbar at 50 with beautify on.
                    checkBlurPro2StartFaceDect(50); // 开启默认脸部检测
                }

            } else {
                LogUtil.debug(TAG, "3");
                int progress = mSeekBar.getProgress();
                mGLSurfaceRecorderView.setFilterIntensity(progress / 100F * BLUR_RATIO);
                checkBlurPro2StartFaceDect(progress); // 开启脸部检测
            }
        } else {
            // A camera that fails to open hides the recorder and shows a settings dialog whose
            // button dismisses it and closes the screen.
            mGLSurfaceRecorderView.post(new Runnable() {
                @Override
                public void run() {
                    // 弹出开启授权的对话框
                    mGLSurfaceRecorderView.setVisibility(View.GONE);
                    mTipDialog = DialogUtils.generateDialog(VideoRecordActivity.this, getString(R.string.verification_camera_setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mTipDialog != null) {
                                mTipDialog.dismiss();
                            }
                            finish();
                        }
                    });
                    mTipDialog.show();
                }
            });
        }
    }

    @Override
    public void endRecordingOK() {// 录制结束
        if (!recordFileExist()) {
            LogUtil.verbose(TAG, "endRecordingOK onRecordAbort");
            onRecordAbort();
        } else {
            /** 视频长度判断，太短，视为废弃 */
            if (mTimeCount < mRecordMinTime) {
                LogUtil.verbose(TAG, "endRecordingOK onRecordCancel");
                onRecordCancel(true);
            } else {
                LogUtil.verbose(TAG, "endRecordingOK onRecordFinish");
                // Size in bytes and duration in seconds are passed as strings because they travel
                // on as String parameters of VideoFileAsyncTask.
                onRecordFinish(mVideoFile.getAbsolutePath(), mVideoFile.length() + "", mTimeCount + "");
            }
        }
    }

    /**
     * 创建录制的文件
     */
    private void createRecordFile() throws IOException {
        // Builds the target path from the user's jid through VideoEngine, creates the empty file
        // and makes it readable by all. Any IOException reaches the catch in onRecordStart, which
        // restores the controls.
        String jid = CurrentUser.getUser().jid;
        String fileName = VideoEngine.createMediaFileName(jid, "_mp4");
        mVideoFile = new File(fileName);
        mVideoFile.createNewFile();
        mVideoFile.setReadable(true, false);

        LogUtil.debug("createRecordFile:", mVideoFile.getAbsolutePath());
        // The previous take's snapshot is deleted here, before takeShot saves the new one into
        // mThumbnailFileName.
        clearThumbnailFile();
    }

    private synchronized void clearThumbnailFile() {
        if (!TextUtils.isEmpty(mThumbnailFileName)) {
            File file = new File(mThumbnailFileName);
            if (file.exists())
                file.delete();
            mThumbnailFileName = null;
        }
    }

    /**
     * 清除旧的视频录制文件
     */
    private synchronized boolean clearRecordFileIfExist() {
        boolean bExist = false;
        if (mVideoFile != null) {
            if (mVideoFile.exists()) {
                bExist = true;
                mVideoFile.delete();
            }
            mVideoFile = null;
        }
        LogUtil.verbose(TAG, "clearRecordFileIfExist bExist: " + bExist);
        return bExist;
    }

    /**
     * 结束录制
     */
    final void stopRecord() {

        if (!mIsRecording) {
            return;
        }

        LogUtil.verbose(TAG, "stopRecord");

        // The record timer is cancelled first so the ticker does not call stopRecord again while
        // the recorder is being ended.
        stopTimer();

        // stopRecord can be called from the Timer thread, so the animator and the GL view are only
        // touched on the UI thread. The upload bar stays visible as a busy mark until
        // onRecordCancel hides it or the save task finishes.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mRecordAni != null && mRecordAni.isRunning())
                    mRecordAni.cancel();
                LogUtil.verbose(TAG, "stopRecord endRecording");
                //end recording
                mGLSurfaceRecorderView.endRecording(VideoRecordActivity.this); /** see endRecordingOK */
                // The preview is stopped after the take so the last frame stays on screen;
                // showRedoView resumes it for the next take.
                mGLSurfaceRecorderView.stopPreview();
                mUploadBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 取消录制
     */
    final void cancelRecord() {

        if (!mIsRecording) {
            return;
        }

        LogUtil.verbose(TAG, "cancelRecord");

        clearRecordFileIfExist();

        stopTimer();

        // Cancelling the animator raises isCanceled through onAnimationCancel, so its end listener
        // will not call stopRecord on a take being discarded.
        if (mRecordAni != null && mRecordAni.isRunning())
            mRecordAni.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.verbose(TAG, "cancelRecord endRecording");

                mGLSurfaceRecorderView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                    @Override
                    public void endRecordingOK() {
                        onRecordCancel(false);
                    }
                });
                mUploadBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from onPause on the UI thread, so it works directly without posting. The file is
     * deleted before endRecording, so endRecordingOK finds no file and takes the onRecordAbort
     * path; the recorder is then released.
     */
    private void abortRecording() {
        if (!mIsRecording) {
            return;
        }

        LogUtil.verbose(TAG, "abortRecording");
        clearRecordFileIfExist();
        stopTimer();
        if (mRecordAni != null && mRecordAni.isRunning())
            mRecordAni.cancel();

        LogUtil.verbose(TAG, "abortRecording endRecording");
        //end recording
        mGLSurfaceRecorderView.endRecording(this); /** see endRecordingOK */
        mGLSurfaceRecorderView.release(null);
    }

    /**
     * 开始录制
     */
    final void onRecordStart() {
        // The flags are set before any asynchronous step, so further long-press events that arrive
        // while the snapshot is being taken do not start a second take.
        if (!mIsRecording) {
            LogUtil.verbose(TAG, "onRecordStart");
            mIsRecording = true;
            mIsRecordFinish = false;
            try {
                createRecordFile();
                mSeekBar.setVisibility(View.GONE);
                mClearTv.setVisibility(View.GONE);
                mBlurTv.setVisibility(View.GONE);

                // camera take 之后开始计时
                mGLSurfaceRecorderView.takeShot(new CameraGLSurfaceView.TakePictureCallback() {

                    @Override
                    public void takePictureOK(Bitmap bmp) {
                        if (bmp != null) {
                            String jid = CurrentUser.getUser().jid;
                            mThumbnailFileName = VideoEngine.saveBitmap(jid, bmp);
                        }
                        startRecording();
                    }
                });

            } catch (Exception e) {
                // On any failure the take is marked not recording, the blur controls come back and
                // a toast reports the failure; the file created so far is left to the next clear.
                LogUtil.logError(TAG, "onRecordStart", e);
                mIsRecording = false;
                showRecordViewAfterAbort();
                showMyToast("录制失败");
            }
        }
    }

    /**
     * On success, the animator is built if needed and both it and the record timer are started
     * through a post to the progress bar, so they begin on the UI thread together. On failure, a
     * recorder-permission dialog is shown.
     */
    final void startRecording() {
        mGLSurfaceRecorderView.startRecording(mVideoFile.getAbsolutePath(), new CameraRecordGLSurfaceView.StartRecordingCallback() {

            @Override
            public void startRecordingOver(boolean result) {
                if (result) {
                    if (mRecordAni == null)
                        initAni();

                    mProgressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // A still-running animator is cancelled first so start always begins
                            // the ring from 0.
                            if (mRecordAni.isRunning())
                                mRecordAni.cancel();
                            mRecordAni.start();
                            startRecordTimer();
                        }
                    });

                } else {
                    mGLSurfaceRecorderView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The click listener reads mTipDialog when clicked, by which time the
                            // field holds this new dialog.
                            final Dialog dialog = DialogUtils.generateDialog(VideoRecordActivity.this, getString(R.string.verification_recorder_setting),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipDialog != null) {
                                                mTipDialog.dismiss();
                                            }
                                        }
                                    });
                            mTipDialog = dialog;
                            dialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 录制成功
     */
    private void onRecordFinish(final String videoFilePath, final String videoSize, final String seconds) {
        LogUtil.debug(TAG, "onRecordFinish " + videoFilePath);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mVideoFile != null && mVideoFile.length() != 0) {
                    LogUtil.verbose(TAG, "onRecordFinish VideoFileAsyncTask");
                    String jid = CurrentUser.getUser().jid;
                    VideoFileAsyncTask videoFileAsyncTask = new VideoFileAsyncTask();
                    videoFileAsyncTask.execute(jid, videoFilePath, mThumbnailFileName, videoSize, seconds);
                    mIsRecording = false;
                    mIsRecordFinish = true;
                } else {
                    LogUtil.info(TAG, "onRecordFinish mVideoFile == null || mVideoFile.length() == 0");
                    onRecordCancel(true);
                }
            }
        });
    }

    /**
     * 取消录制
     */
    final void onRecordCancel(final boolean force) {

        LogUtil.debug(TAG, "onRecordCancel");

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mUploadBar.setVisibility(View.GONE);
                if (force) {
                    showToast(getString(com.lorvelix.components.drift.R.string.drift_record_too_short));
                }
                LogUtil.verbose(TAG, "onRecordCancel showRedoView");
                showRedoView();
                mIsRecording = false;
            }
        });
    }

    /**
     * Unlike onRecordCancel, this restores only the timer, ring and blur controls, with no toast
     * and no preview resume.
     */
    private void onRecordAbort() {
        LogUtil.debug(TAG, "onRecordAbort");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.verbose(TAG, "onRecordAbort showRecordViewAfterAbort");
                showRecordViewAfterAbort();
                mIsRecording = false;
            }
        });
    }

    /**
     * 发送瓶子
     */
    private void sendBottle() {

        mSendBtn.clearAnimation();
        mSendBtn.setEnabled(false);
        mRedo.setVisibility(View.GONE);

        mGLSurfaceRecorderView.setEnabled(false);
        mGLSurfaceRecorderView.setClickable(false);
        mPlayerView.setEnabled(false);
        mPlayerView.setClickable(false);
        mIvMediaThumb.setEnabled(false);
        mIvMediaThumb.setClickable(false);

        stopVideoPlay();

        VideoModel videoModel = (VideoModel) mSendBtn.getTag();
        mUploadBar.setVisibility(View.VISIBLE);
        VideoEngine.getInstance().uploadDriftFile(videoModel, new MySendStatusListener(this, videoModel));
    }

    /**
     * Sweeps the seekbar from 0 to 50 over 1000 ms after a 300 ms delay, and each value passes
     * through onProgressChanged to the filter, ending at intensity 0.2. Once recording starts, the
     * bar jumps to 50 and the sweep is cancelled; cancel still calls onAnimationEnd, and
     * showHintTextInAnimation then checks mIsRecording itself.
     */
    final void showProgressAnimation() {
        final ValueAnimator animator = ValueAnimator.ofInt(0, 50);
        animator.setDuration(1000);
        animator.setStartDelay(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mIsRecording) { // 一旦开始录制，立即停止动画
                    mSeekBar.setProgress(50);
                    animator.cancel();
                } else {
                    Integer value = (Integer) animator.getAnimatedValue();
                    mSeekBar.setProgress(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showHintTextInAnimation();
            }
        });
        animator.start();
    }

    /**
     * Fades the hint in and chains the fade-out. Each stage rechecks mIsRecording so the hint is
     * cleared and hidden as soon as a take begins.
     */
    final void showHintTextInAnimation() {
        if (!mIsRecording) {
            Animation ani = AnimationUtils.loadAnimation(this, com.lorvelix.components.drift.R.anim.hint_text_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mIsRecording) {
                        mRecordHintView.clearAnimation();
                    } else {
                        mRecordHintView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mIsRecording) {
                        mRecordHintView.clearAnimation();
                        mRecordHintView.setVisibility(View.GONE);
                    } else {
                        showHintTextOutAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRecordHintView.startAnimation(ani);
        }
    }

    /**
     * Whether or not recording started, the hint ends hidden; starting a take only hides it
     * sooner.
     */
    final void showHintTextOutAnimation() {
        Animation ani = AnimationUtils.loadAnimation(this, com.lorvelix.components.drift.R.anim.hint_text_out);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mIsRecording) {
                    mRecordHintView.clearAnimation();
                    mRecordHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRecordHintView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRecordHintView.startAnimation(ani);
    }

    /**
     * Static class holding weak references, so a pending upload does not keep the activity
     * reachable. If the activity is gone the result is dropped; success also needs the VideoModel
     * still reachable, while the success analytics event is sent either way.
     */
    private static class MySendStatusListener implements VideoEngine.SendBottleStatusListener {

        private final WeakReference<VideoRecordActivity> mActivity;
        private final WeakReference<VideoModel> mVideoModel;

        public MySendStatusListener(VideoRecordActivity vra, VideoModel vm) {
            mActivity = new WeakReference<VideoRecordActivity>(vra);
            mVideoModel = new WeakReference<VideoModel>(vm);
        }

        @Override
        public void onFinish(BoxInfo boxInfo) {
            TCAgent.onEvent(QDApplication.getContext(), "drift_send_suc");
            VideoRecordActivity vra = mActivity.get();
            VideoModel vm = mVideoModel.get();
            if (vra != null && vm != null) {
                vra.sendBottleSuccess(boxInfo, vm);
            }
        }

        @Override
        public void onFailed(String errorMsg) {
            VideoRecordActivity vra = mActivity.get();
            if (vra != null) {
                vra.sendBottleFailed(errorMsg);
            }
        }
    }

    /**
     * Send mode only: loads the clip's snapshot into the fly-out image, hides the recorder area
     * and starts the throw animation chain.
     */
    final void showAnimation(final BoxInfo boxInfo) {
        VideoModel videoModel = (VideoModel) mSendBtn.getTag();
        String thumb = DriftUtil.getFileUri(videoModel.mThumbnailFilePath);
        ImageLoader.getInstance().displayImage(thumb, mThumbView);
        mThumbView.setVisibility(View.VISIBLE);
        mVideoRecorderLayout.setVisibility(View.GONE);

        showThumbImgAnimation(boxInfo);
    }

    /**
     * 显示扔瓶子的动画
     */
    private void showThumbImgAnimation(final BoxInfo boxInfo) {
        final ObjectAnimator mScaleXAnimator = ObjectAnimator.ofFloat(mThumbView, "scaleX", 1F, 0.04f);
        mScaleXAnimator.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator mScaleYAnimator = ObjectAnimator.ofFloat(mThumbView, "scaleY", 1F, 0.04f);
        mScaleYAnimator.setInterpolator(new AccelerateInterpolator());

        float xTranByRatio = mThumbView.getX() / 2F;
        float yTranByRatio = mSendBtn.getY() / 2F;
        ObjectAnimator mXTraSlationAnimator = ObjectAnimator.ofFloat(mThumbView, "translationX",
                0F, xTranByRatio);
        mXTraSlationAnimator.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator mYTraSlationAnimator = ObjectAnimator.ofFloat(mThumbView, "translationY",
                0F, yTranByRatio);
        mYTraSlationAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(mScaleXAnimator, mScaleYAnimator,
                mXTraSlationAnimator, mYTraSlationAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSendBottleAnimation(boxInfo);
            }
        });
    }

    /**
     * Second step of the chain: thumbnail shrink, then the bottle animation on the send button,
     * then the stars, and finally onSendSuccess.
     */
    final void showSendBottleAnimation(final BoxInfo boxInfo) {

        mSendBtn.setImageResource(com.lorvelix.components.drift.R.drawable.drift_reply_bottle);
        mThumbView.setVisibility(View.GONE);
        Animation ani = AnimationUtils.loadAnimation(this, com.lorvelix.components.drift.R.anim.record_bottle_send);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStarAnimation(boxInfo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSendBtn.startAnimation(ani);
    }

    final void showStarAnimation(final BoxInfo boxInfo) {
        Animation starAni = AnimationUtils.loadAnimation(this, com.lorvelix.components.drift.R.anim.record_send_bottle_star);
        starAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onSendSuccess(boxInfo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSendStarView.setVisibility(View.VISIBLE);
        mSendStarView.startAnimation(starAni);
    }

    /**
     * 回复信瓶子方式
     */
    private void reply() {
        mUploadBar.setVisibility(View.VISIBLE);
        mRedo.setVisibility(View.GONE);
        mReplyLayout.setEnabled(false);

        VideoModel videoModel = (VideoModel) mReplyLayout.getTag();

        mGLSurfaceRecorderView.setEnabled(false);
        mGLSurfaceRecorderView.setClickable(false);
        mPlayerView.setEnabled(false);
        mPlayerView.setClickable(false);
        mIvMediaThumb.setEnabled(false);
        mIvMediaThumb.setClickable(false);

        stopVideoPlay();

        VideoEngine.getInstance().uploadDriftFile(videoModel,
                new MySendStatusListener(this, videoModel));
    }

    /**
     * A non-null BoxInfo is stored as the user's own bottle and the default count is updated
     * before leaving. The caller gets RESULT_OK when it came from its own bottle list; otherwise
     * that list is opened.
     */
    final void onSendSuccess(final BoxInfo boxInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (boxInfo != null) {
                    MineBottleDAO.save(MineBottle.create(boxInfo));
                    DriftEngine.getInstance().updateDriftDefaultNum();
                }
                if (isFromMyBottle) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(VideoRecordActivity.this, MineBottlesActivity.class));
                }
                finish();
            }
        });
    }

    /**
     * 切换前后摄像头
     */
    private void switchCamera() {
        mGLSurfaceRecorderView.switchCamera();
    }

    /**
     * 显示发送视图
     */
    private void showSendDriftView(VideoModel result) {
        mRedo.setVisibility(View.VISIBLE);
        timeTv.setVisibility(View.GONE);
        initPlayTimerView();

        mGLSurfaceRecorderView.setVisibility(View.GONE);
        if (mPlayerView != null) {
            if (!TextUtils.isEmpty(result.mThumbnailFilePath)) {
                Uri uri = Uri.fromFile(new File(result.mThumbnailFilePath));
                mIvMediaThumb.setVisibility(View.VISIBLE);
                mIvMediaThumb.setImageURI(uri);
            } else {
                mPlayerView.setVisibility(View.VISIBLE); // 让立即播放
            }
            // setVideoUri2Player reads this tag, so the path must be stored before any tap can
            // start playback.
            mPlayerView.setTag(result.mVideoFilePath);
        }
        if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
            mSendBtn.setTag(result);
            mSendBtn.setVisibility(View.VISIBLE);
            mSendBtn.setAnimation(mBottleRotateAnim);
        } else {
            result.mIsBottleMsg = true;
            mReplyLayout.setTag(result);
            mReplyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the ring and resets it to 0 for the next take.
     */
    private void restoreShoot() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0.0f);

    }

    /**
     * Used after an abort or a failed start: brings back the blur controls without resuming the
     * preview or deleting files.
     */
    final void showRecordViewAfterAbort() {
        hideTimeView();

        restoreShoot();

        mGLSurfaceRecorderView.setClickable(false);
        mSeekBar.setVisibility(View.VISIBLE);
        mClearTv.setVisibility(View.VISIBLE);
        mBlurTv.setVisibility(View.VISIBLE);
    }

    /**
     * Fully returns to a ready-to-shoot state: stops and hides playback, clears the thumbnail,
     * deletes the take, resumes the recorder view and preview, and hides the send or reply
     * control. Clearing its tag keeps an old model from being uploaded.
     */
    final void showRedoView() {
        mIvTake.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_shoot);
        mIsRecordFinish = false;
        // 隐藏重拍按钮
        mRedo.setVisibility(View.GONE);
        timeTv.setVisibility(View.VISIBLE);

        hideTimeView();

        if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
            stopVideoPlay();
            mPlayerView.setVisibility(View.GONE);
        }
        mIvMediaThumb.setImageBitmap(null);
        mIvMediaThumb.setVisibility(View.GONE);

        clearRecordFileIfExist();

        restoreShoot();
        mGLSurfaceRecorderView.setVisibility(View.VISIBLE);
        mGLSurfaceRecorderView.onResume();
        LogUtil.verbose(TAG, "showRedoView mGLSurfaceRecorderView.resumePreview()");
        mGLSurfaceRecorderView.resumePreview();
        mGLSurfaceRecorderView.setClickable(false);
        mSeekBar.setVisibility(View.VISIBLE);
        mClearTv.setVisibility(View.VISIBLE);
        mBlurTv.setVisibility(View.VISIBLE);

        if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
            mSendBtn.setVisibility(View.GONE);
            mSendBtn.clearAnimation();
            mSendBtn.setTag(null);
        } else {
            mReplyLayout.setVisibility(View.GONE);
            mReplyLayout.setTag(null);
        }
    }

    /**
     * Inflates a custom toast layout and shows it 40 dp above the center. The message is set only
     * for non-empty text; otherwise the layout's own text stays.
     */
    private void showMyToast(String content) {
        LayoutInflater li = getLayoutInflater();
        View toastView = li.inflate(com.lorvelix.components.drift.R.layout.drift_record_toast_layout,
                (ViewGroup) findViewById(com.lorvelix.components.drift.R.id.record_toast_root_layout));
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        int yOffset = SystemTool.dip2px(VideoRecordActivity.this, 40F);
        toast.setGravity(Gravity.CENTER, 0, -yOffset);
        toast.show();
        if (!TextUtils.isEmpty(content)) {
            TextView messageTv = (TextView) toastView.findViewById(com.lorvelix.components.drift.R.id.record_toast_text);
            messageTv.setText(content);
        }
    }

    /**
     * Resets the count and cancels any earlier timer before creating a new one that ticks at once
     * and then every second.
     */
    final void startRecordTimer() {
        mTimeView.setText("");
        mTimeView.setVisibility(View.VISIBLE);
        mTimeCount = 0;
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new RecordTimerTask(), 0, 1000);
    }

    /**
     * Runs on the Timer's background thread. Tick k shows 15 - k and then raises the count, so at
     * the sixteenth tick (about 15 s) the count equals the maximum, the label reads 0 and
     * stopRecord is called.
     */
    class RecordTimerTask extends TimerTask {

        @Override
        public void run() {
            updateRecordTimeView(mTimeCount);
            if (mIsRecording) {
                if (mTimeCount == mRecordMaxTime) {
                    // 录制达到最大时间的时候，停止录制
                    stopRecord();
                } else {
                    mTimeCount++;
                }
            }
        }

    }

    /**
     * Posts to the label because the Timer thread may not touch views. The label shows the seconds
     * remaining, mRecordMaxTime minus the tick.
     */
    private void updateRecordTimeView(final int pTime) {
        mTimeView.post(new Runnable() {
            @Override
            public void run() {
                mTimeView.setText((mRecordMaxTime - pTime) + "\"");
            }
        });
    }

    /**
     * Counts down from the clip length, showing each value, and cancels the timer once 0 is shown;
     * a 5 s clip shows 5, 4, 3, 2, 1, 0.
     */
    class PlayTimerTask extends TimerTask {

        @Override
        public void run() {

            updatePlayTimeView(mPlayTimeCount);
            if (mPlayTimeCount == 0) {
                // 完毕时停止计时
                stopTimer();
            } else {
                mPlayTimeCount--;
            }
        }

    }

    /**
     * Uses mTimeCount from the last finished take as the clip length.
     */
    private void initPlayTimerView() {
        mPlayTimeCount = mTimeCount;
        mTimeView.setText(mPlayTimeCount + "\"");
        mTimeView.setVisibility(View.VISIBLE);
    }

    private void startPlayTimer() {
        initPlayTimerView();
        mTimer = new Timer();
        mTimer.schedule(new PlayTimerTask(), 0, 1000);

    }

    private void updatePlayTimeView(final int pTime) {
        mTimeView.post(new Runnable() {
            @Override
            public void run() {
                mTimeView.setText(pTime + "\"");
            }
        });
    }

    private void hideTimeView() {
        mTimeView.setVisibility(View.GONE);
    }

    /**
     * cancel leaves the old Timer in the field; that is harmless because both start methods
     * replace it with a new Timer.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Maps the listener's event codes to UI steps: idle and move restore the normal button, down
     * shows the pressed state, a long press starts a take, release stops it and a long-press
     * cancel discards it. Code 3 falls through to default and does nothing.
     */
    private UGCGestureListener mGestureListener = new UGCGestureListener() {
        @Override
        public void onEvent(byte event) {
            Log.w("event-gesture", "" + event);

            switch (event) {
                case 0: // idle
                    LogUtil.verbose("WTEST", "UGCGestureListener.IDLE");
                    mIvTake.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_shoot);
                    mIvRecord.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 1: // down
                    mIvTake.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_shoot_press);
                    break;
                case 2: // long press down
                    // Cleared so the end listeners of this press's animations may still hide the
                    // take button and show the ring.
                    isCancel = false;
                    if (mIsRecording == false) {
                        if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
                            TCAgent.onEvent(VideoRecordActivity.this, "drift_send_record");
                        } else {
                            TCAgent.onEvent(VideoRecordActivity.this, "drift_reply_record");
                        }
                        onRecordStart();
                        mProgressBar.setVisibility(View.GONE);

                        // The take button shrinks to nothing in 200 ms while the record icon grows
                        // from 72% to full size over 500 ms. Each end step applies only if the
                        // press has not been released or cancelled by then.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setAnimationListener(new AnimationEndAdapter() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!isCancel)
                                    mIvTake.setImageDrawable(null);
                            }
                        });

                        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.72f, 1, 0.72f, 1,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation1.setDuration(500);
                        scaleAnimation1.setAnimationListener(new AnimationEndAdapter() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!isCancel)
                                    mProgressBar.setVisibility(View.VISIBLE);
                            }
                        });

                        mIvRecord.setVisibility(View.VISIBLE);
                        mIvTake.startAnimation(scaleAnimation);
                        mIvRecord.startAnimation(scaleAnimation1);
                    }

                    break;
                // A normal release: stopRecord ends the take, and the outcome arrives through
                // endRecordingOK.
                case 4: // long press up
                    isCancel = true;
                    mIvTake.clearAnimation();
                    stopRecord();
                    mIvRecord.clearAnimation();
                    mIvRecord.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 5: // long press cancel
                    LogUtil.verbose("WTEST", "UGCGestureListener.LONG_PRESS_CANCEL");
                    // Once a take has finished and is being saved, a cancel gesture is ignored so
                    // it does not discard the saved clip.
                    if (!mIsRecordFinish) {
                        isCancel = true;
                        mIvTake.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_shoot);
                        mIvRecord.clearAnimation();
                        mIvRecord.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        cancelRecord();
                    }

                    break;
                case 6: // move
                    mIvTake.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_shoot);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * save the recorded video files in the background
     */
    public class VideoFileAsyncTask extends AsyncTask<String, Integer, VideoModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VideoModel doInBackground(String... params) {
            // Arguments are read by position in the order onRecordFinish passes them: jid, video
            // path, thumbnail path, size, seconds.
            VideoModel result = VideoEngine.saveDriftMediaFiles(params[0], params[1], params[2], params[3], params[4]);
            VideoEngine.clearOldCache();
            return result;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(VideoModel result) {
            super.onPostExecute(result);
            mUploadBar.setVisibility(View.GONE);
            // A null model means saving failed, so the screen goes back to shooting; otherwise the
            // send or reply view is shown.
            if (result == null) {
                showMyToast("录制失败");
                showRedoView();
            } else {
                showSendDriftView(result);
            }
        }
    }

    /**
     * In send mode, the throw animation starts and onSendSuccess runs at the end of the chain. In
     * reply modes, a DriftMessage is built from the uploaded model and the reply target; a message
     * reply returns it to the caller as the result, a bottle reply opens ReplyListActivity with
     * the bottle and message, and both modes then close.
     */
    private void sendBottleSuccess(final BoxInfo boxInfo, final VideoModel vm) {
        if (mActionType == ACTION_TYPE_SEND_BOTTLE) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUploadBar.setVisibility(View.GONE);
                    mIvBack.setVisibility(View.GONE);
                    showAnimation(boxInfo);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DriftMessage msg = null;
                    if (mActionType == ACTION_TYPE_REPLAY_BOTTLE) {
                        msg = DriftMsgEngine.getInstance().createMessage(vm, mBottle2Reply); // 谁的瓶子，谁接收回复
                    } else {
                        msg = DriftMsgEngine.getInstance().createMessage(vm, mMsg2Reply); // 瓶子回复，瓶子接收回复
                    }

                    mUploadBar.setVisibility(View.GONE);
                    if (mActionType == ACTION_TYPE_REPLAY_MESSAGE) {
                        Intent i = new Intent();
                        i.putExtra(EXTRA_MESSAGE, msg);
                        setResult(RESULT_OK, i);

                    } else if (mActionType == ACTION_TYPE_REPLAY_BOTTLE) {
                        Intent i = new Intent(VideoRecordActivity.this, ReplyListActivity.class);
                        i.putExtra(ACTION_TYPE_KEY, ACTION_TYPE_REPLAY_BOTTLE);
                        i.putExtra(EXTRA_BOTTLE, mBottle2Reply);
                        i.putExtra(EXTRA_MESSAGE, msg);
                        startActivity(i);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Undoes the upload lock-down so the user can replay, redo or try sending again, and shows the
     * error text in a toast.
     */
    private void sendBottleFailed(final String errorMsg) {
        LogUtil.debug(TAG, "uploadDriftFile onFailed " + errorMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadBar.setVisibility(View.GONE);
                mRedo.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.GONE);

                showToast("发送瓶子失败 " + errorMsg);

                mGLSurfaceRecorderView.setEnabled(true);
                mPlayerView.setEnabled(true);
                mPlayerView.setClickable(true);
                mIvMediaThumb.setEnabled(true);
                mIvMediaThumb.setClickable(true);

                if (mActionType == ACTION_TYPE_SEND_BOTTLE) {
                    mSendBtn.setEnabled(true);
                } else {
                    mReplyLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds the 0-to-100 ring animator lasting mRecordMaxTime seconds. Reaching its natural end
     * hides the ring and stops the take, while a cancel sets isCanceled, which blocks that step
     * because cancel also delivers onAnimationEnd.
     */
    final void initAni() {
        mRecordAni = ValueAnimator.ofFloat(0F, 100F);
        mRecordAni.setDuration(mRecordMaxTime * 1000);
        mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            // 事件监听器.

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mProgressBar.setProgress((Float) animator.getAnimatedValue());
            }
        };
        mAniListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared on each start so a previous take's cancel does not block this take's
                // natural end.
                isCanceled = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCanceled) {
                    mProgressBar.setVisibility(View.GONE);
                    mProgressBar.setProgress(0.0f);
                    mIvRecord.clearAnimation();
                    mIvRecord.setVisibility(View.GONE);
                    stopRecord();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(0.0f);
                isCanceled = true;
            }
        };
        mRecordAni.addListener(mAniListener);
        mRecordAni.addUpdateListener(mUpdateListener);
    }

    /**
     * Both listeners are kept in fields and attached once, since initAni runs only while
     * mRecordAni is null.
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener;
    private Animator.AnimatorListener mAniListener;
    /**
     * Raised by onAnimationCancel and read by onAnimationEnd, which follows it, to tell a cancel
     * from a full-length take.
     */
    boolean isCanceled;

}
