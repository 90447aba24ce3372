/*
 * Plays the video of a drift bottle, or of a chat message, on a GL surface view, and starts only
 * when two conditions meet: the surface exists and the video file is on disk. onCreate reads the
 * source from the intent extras and either finds the file already stored or downloads it through
 * VideoEngine, saving the new file name before signalling readiness. Both readiness signals go
 * through mHandler, which sets isViewReady or isResReady and calls testPlayVideo. testPlayVideo
 * builds the player only when both flags are true. In bottle mode the screen also shows the
 * sender's info and like, report and reply actions. finish always returns RESULT_OK with
 * finishIntent, which may carry JUMP or DELETE extras for the caller.
 */
package com.lorvelix.components.drift.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelix.components.chance.ui.dialog.BottomTwoBtnVerDialog;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.VideoPlayerActivity;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.FavorLayout;
import com.lorvelix.ui.view.MiddleLoadingView;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetworkHelper;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoPlayer2;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * The lint suppression covers the anonymous Handler in mHandler, which holds an implicit reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class DriftVideoPlayerActivity extends VideoPlayerActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Key for the Serializable DriftBottle, read only when EXTRA_IS_FROM_CHAT is false.
     */
    public static final String EXTRA_DRIFT_BOTTLE = "extra.drift.video.bottle";
    /**
     * Key for the Serializable DriftMessage, read only when EXTRA_IS_FROM_CHAT is true.
     */
    public static final String EXTRA_DRIFT_MSG = "extra.drift.message";
    public static final String EXTRA_IS_FROM_CHAT = "extra.drift.from.chat";
    ImageView actionbar_back;
    /**
     * Result data sent back by finish. onCreate creates it holding the bottle under BOTTLE, and
     * the reply and report paths later add JUMP or DELETE.
     */
    Intent finishIntent;
    private SimplePlayerGLSurfaceView mSurfaceView;
    private View mPlayLayout;
    private View mInfoLayout, mReplyLayout;
    private TextView mTvName, mTvCity;
    private ImageView mAvatar;
    boolean isReadAndDestroy;
    private boolean isFromChat;
    private DriftMessage mMsg;
    SurfaceHolder mSurfaceHolder;
    int mCount = 0;
    /**
     * Both flags are set on the handler's thread, and playback needs both. surfaceDestroyed clears
     * isViewReady, while nothing shown here resets isResReady.
     */
    boolean isViewReady = false;
    boolean isResReady = false;
    private VideoPlayer2 mVideoPlayer;

    MiddleLoadingView mLoadingView;
    TextView mProgressText;
    /**
     * mPath is the thumbnail image shown while the video downloads. mfileName is the local video
     * path, which the download callbacks overwrite.
     */
    String mPath, mfileName;
    ImageView mBgImage;
    ImageView mPlayBtn;
    public PopWindowUtils popWindowUtils;
    public PopupWindow popupWindow;
    View mBtnReport, mBtnReply, mAvatarLayout;
    DriftBottle mBottle;
    TextView mBtnPrise;
    private Animation mScalePriseAnim;
    private FavorLayout mFavorLayout;
    public static final double POPUPWINDOW_WIDTH = 430;
    /**
     * what codes for mHandler: VIEW_IS_READY comes from surfaceCreated, RES_IS_READY from the file
     * check or a finished download.
     */
    private static final int VIEW_IS_READY = 0;
    private static final int RES_IS_READY = 1;

    @Override
    public void testPlayVideo() {
        try {
            if (isViewReady && isResReady) {
                mLoadingView.setVisibility(View.GONE);
                mProgressText.setVisibility(View.GONE);
                mVideoPlayer = new VideoPlayer2(mSurfaceView, false, null, new VideoPlayer2.PlayerCallback() {

                    @Override
                    public void onReady() {
                        LogUtil.v(TAG, "onReady");
                        // Hides the replay button once the player reports it is ready.
                        mPlayBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnd() {
                        LogUtil.v(TAG, "onEnd");
                        // Shows the play button again at the end so the user can tap it, which
                        // calls testPlayVideo and builds a new player.
                        mPlayBtn.setVisibility(View.VISIBLE);
                    }
                });
                LogUtil.v(TAG, "mfileName:" + mfileName);
                mVideoPlayer.playPath(mfileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        // Releases the player when the activity leaves the foreground. onResume then calls resume
        // on it and also retries testPlayVideo.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release lets later null checks in onPause and onResume skip the
        // player.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
        // If both flags are still true, this builds a new player for the same file.
        testPlayVideo();
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drift_video_player_layout);
        mTintManager.setStatusBarTintResource(com.lorvelix.components.drift.R.color.c0b0d1d);

        actionbar_back = (ImageView) findViewById(R.id.actionbar_back);
        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mSurfaceView = (SimplePlayerGLSurfaceView) findViewById(R.id.playerView);
        // Keeping the surface below the window lets the overlay views, such as the play button and
        // the info layout, draw above the video.
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.setFitFullView(true);

        mBgImage = (ImageView) findViewById(R.id.imageBg);
        mLoadingView = (MiddleLoadingView) findViewById(R.id.drift_bottle_video_loading);
        mProgressText = (TextView) findViewById(R.id.progress_txt);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registers for surface events so that surfaceCreated can post VIEW_IS_READY.
        mSurfaceHolder.addCallback(this);


        // With no extras, mfileName stays null and the source fields stay unset. In chat mode the
        // message is null-checked before its file names are read.
        if (getIntent().getExtras() != null) {
            isReadAndDestroy = getIntent().getExtras().getBoolean("isReadAndDestroy");
            isFromChat = getIntent().getExtras().getBoolean(EXTRA_IS_FROM_CHAT);
            if (isFromChat) {
                mMsg = (DriftMessage) getIntent().getExtras().getSerializable(EXTRA_DRIFT_MSG);
                if (mMsg != null) {
                    mPath = mMsg.msg_thumb_filename;
                    mfileName = mMsg.msg_video_filename;
                }
            } else {
                mBottle = (DriftBottle) getIntent().getExtras().getSerializable(EXTRA_DRIFT_BOTTLE);
                mPath = mBottle.imagefilename;
                mfileName = mBottle.videofilename;
            }
        }
        // Created after parsing so that finish can always attach it. In chat mode mBottle is null,
        // so BOTTLE is stored as null.
        finishIntent = new Intent();
        finishIntent.putExtra("BOTTLE", mBottle);

        // When the file already exists, readiness is posted to the handler rather than applied
        // directly. It is therefore handled after onCreate returns, just like the surface signal.
        if (DriftUtil.fileExists(mfileName)) {
            mLoadingView.setVisibility(View.GONE);
            mProgressText.setVisibility(View.GONE);

            mHandler.sendEmptyMessage(RES_IS_READY);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mBgImage.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            if (mPath != null) {
                // createFromPath returns null when the file is missing or cannot be decoded, so
                // the background is set only on success.
                Drawable drawable = Drawable.createFromPath(mPath);
                if (drawable != null) {
                    mBgImage.setImageDrawable(drawable);
                }
            }
            // The overload that runs matches the source type. Each overload saves the downloaded
            // file name to its own store.
            if (isFromChat)
                downLoadVideo(mMsg);
            else
                downLoadVideo(mBottle);
        }

        popWindowUtils = new PopWindowUtils();


        mPlayBtn = (ImageView) findViewById(R.id.image_play);
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button first, then retries. If either flag is false, nothing plays and
                // the button stays hidden.
                mPlayBtn.setVisibility(View.GONE);
                testPlayVideo();
            }
        });

        mFavorLayout = (FavorLayout) findViewById(R.id.favor_drift);

        mBtnPrise = (TextView) findViewById(R.id.btn_drift_prise);
        mBtnReport = findViewById(R.id.btn_report_bottle);
        mInfoLayout = findViewById(R.id.layout_bottle_info);

        mReplyLayout = findViewById(R.id.layout_reply);
        mBtnReply = findViewById(R.id.btn_drift_reply);
        mBtnReply.setOnClickListener(this);
        mPlayLayout = findViewById(R.id.layout_play);
        // Chat mode hides all bottle-specific UI and removes the padding. Bottle mode fills in the
        // sender's details and pads by 30dp on the left, top and right, with no bottom padding.
        if (isFromChat) {
            ViewUtils.hide(mInfoLayout);
            ViewUtils.hide(mBtnPrise);
            ViewUtils.hide(mBtnReport);
            ViewUtils.hide(mFavorLayout);
            ViewUtils.hide(mReplyLayout);
            mPlayLayout.setPadding(0, 0, 0, 0);
        } else {
            mBtnPrise.setText(mBottle.goodnum);
            mBtnPrise.setOnClickListener(this);
            mBtnReport.setOnClickListener(this);

            mAvatarLayout = findViewById(R.id.layout_avatar);
            mAvatarLayout.setOnClickListener(this);
            mAvatar = (ImageView) findViewById(R.id.avatar);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvCity = (TextView) findViewById(R.id.tv_city);
            mTvName.setText(mBottle.nickname);
            // An empty or null city falls back to a fixed label.
            mTvCity.setText(TextUtils.isEmpty(mBottle.city) ? "伙星" : mBottle.city);
            // Universal Image Loader loads the avatar asynchronously from a URL that MediaManager
            // builds from the bottle's avatar value.
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(mBottle.avatar, true, "avatar"), mAvatar);

            mInfoLayout.setVisibility(View.VISIBLE);
            mBtnPrise.setVisibility(View.VISIBLE);
            mBtnReport.setVisibility(View.VISIBLE);
            mFavorLayout.setVisibility(View.VISIBLE);
            ViewUtils.show(mReplyLayout);
            int padding = SystemUtils.dpToPx(this, 30.0f);
            mPlayLayout.setPadding(padding, padding, padding, 0);
        }
    }

    // Starts playback once both the surface and the video file are ready
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case VIEW_IS_READY:
                    isViewReady = true;
                    testPlayVideo();
                    break;
                case RES_IS_READY:
                    isResReady = true;
                    testPlayVideo();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Downloads the message's video using the sender jid, md5 and the "_mp4" suffix. On failure
     * the error is only logged, so the loading view and progress text stay visible.
     */
    private void downLoadVideo(DriftMessage msg) {
        LogUtil.v(TAG, "downLoadVideo");
        VideoEngine.getInstance().downloadBottleFile(msg, msg.msg_sender_jid, msg.msg_md5, "_mp4", new VideoEngine.DownloadStatusListener() {
            @Override
            public void onFinish(Object object, String videofileName) {
                LogUtil.v(TAG, "onFinish fileName:" + videofileName);
                // A null object means no save and no ready signal, so playback never starts.
                if (object != null) {
                    DriftMessage m = (DriftMessage) object;
                    m.msg_video_filename = videofileName;
                    // Persists the new file name on the message so that a later open finds the
                    // file through DriftUtil.fileExists and skips the download.
                    DriftMsgDAO.saveOrUpdate(m);
                    mfileName = videofileName;
                    // Posting rather than setting the flag moves the flag change and playback onto
                    // the handler's thread, whatever thread the listener runs on.
                    mHandler.sendEmptyMessage(RES_IS_READY);
                }
            }

            @Override
            public void onFailed(Object object, String errMsg) {
                LogUtil.v(TAG, "onFailed err:" + errMsg);
            }
        });
    }

    /**
     * Same flow as the message overload, but the file name is stored on the bottle through
     * DriftEngine.saveVideoFile2Bottle.
     */
    private void downLoadVideo(DriftBottle bottle) {
        LogUtil.v(TAG, "downLoadVideo bottle");
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.md5, "_mp4", new VideoEngine.DownloadStatusListener() {

            @Override
            public void onFinish(Object object, String fileName) {
                LogUtil.v(TAG, "onFinish fileName:" + fileName);
                if (object != null) {
                    DriftBottle b = (DriftBottle) object;
                    DriftEngine.getInstance().saveVideoFile2Bottle(b, fileName);
                    mfileName = fileName;
                    mHandler.sendEmptyMessage(RES_IS_READY);
                }
            }

            @Override
            public void onFailed(Object object, String errMsg) {
                LogUtil.v(TAG, "onFailed err:" + errMsg);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The ready flag is set through the handler. surfaceDestroyed clears it.
        mHandler.sendEmptyMessage(VIEW_IS_READY);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared directly. The next surfaceCreated posts VIEW_IS_READY again and playback
        // restarts.
        isViewReady = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_drift_prise:
                // Built once and reused. It scales from 1.0 to 1.11 about the centre for 50 ms,
                // then reverses once, so the button grows and shrinks back over about 100 ms.
                if (mScalePriseAnim == null) {
                    mScalePriseAnim = new ScaleAnimation(1.0f, 1.11f, 1.0f, 1.11f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    mScalePriseAnim.setRepeatMode(Animation.REVERSE);
                    mScalePriseAnim.setRepeatCount(1);
                    mScalePriseAnim.setDuration(50);
                }
                mBtnPrise.startAnimation(mScalePriseAnim);
                // The floating favour effect plays at once, before the server answers.
                mFavorLayout.addRandomFavor(true);
                new DriftRequestData().good(mBottle.jid, mBottle.md5, new UICallBack<Boolean>() {
                    @Override
                    public void onUICallBack(Boolean b) {
                        // Only a true result updates the stored bottle and refreshes the count
                        // label. A false or null result leaves the count unchanged.
                        if (b != null && b) {
                            DriftEngine.getInstance().updateLikeBottle(mBottle);
                            mBtnPrise.setText(mBottle.goodnum);
                        }
                    }
                });
                break;
            case R.id.btn_report_bottle:
                report();
                break;
            case R.id.btn_drift_reply:
                // Disabled at once so that a second tap cannot start another reply before finish
                // takes effect.
                v.setEnabled(false);
                // Only bottle mode opens ReplyChatActivity with the bottle. Both modes set JUMP to
                // 1 and close this screen.
                if (!isFromChat) {
                    Intent intent = new Intent();
                    intent.setClass(this, ReplyChatActivity.class);
                    intent.putExtra("ACTION_TYPE_KEY", 1);
                    intent.putExtra("EXTRA_BOTTLE", mBottle);
                    startActivity(intent);
                }
                finishIntent.putExtra("JUMP", 1);
                finish();
                break;
            default:
                break;
        }
    }

    private void report() {
        // When offline, an error toast is shown and no dialog opens.
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            DriftUtil.showToast(this, com.lorvelix.components.drift.R.drawable.toast_err_icon,
                    getString(com.lorvelix.components.drift.R.string.drift_home_network_error),
                    getString(com.lorvelix.components.drift.R.string.drift_home_network_error_retry_later));
        } else {
            // The report button stays disabled while the dialog is open. The dismiss listener
            // re-enables it on every close.
            mBtnReport.setEnabled(false);
            BottomTwoBtnVerDialog dialog = new BottomTwoBtnVerDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBtnReport.setEnabled(true);
                }
            });
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only button index 1 sends the report. Any other choice just lets the dialog
                    // close.
                    if (which == 1) {
                        DriftEngine.getInstance().reportBottle(mBottle, new NetCallback<Boolean, String>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The callback wraps toast and finish in runOnUiThread, so they
                                // run on the UI thread whatever thread the callback arrives on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DriftUtil.showToast(DriftVideoPlayerActivity.this,
                                                com.lorvelix.components.drift.R.drawable.toast_ok_icon,
                                                getString(com.lorvelix.components.drift.R.string.drift_flag_bottle_success), null);
                                        // DELETE tells the caller which bottle was reported, so it
                                        // can drop that bottle from its list.
                                        finishIntent.putExtra("DELETE", mBottle);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String errMessage) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DriftUtil.showToast(DriftVideoPlayerActivity.this,
                                                com.lorvelix.components.drift.R.drawable.toast_err_icon,
                                                getString(com.lorvelix.components.drift.R.string.drift_home_network_error),
                                                getString(com.lorvelix.components.drift.R.string.drift_home_network_error_retry_later));
                                    }
                                });
                            }
                        });
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it reaches the caller. The back arrow,
        // reply, report and system back all pass through here.
        setResult(RESULT_OK, finishIntent);
        super.finish();
    }

}
