package com.lorvelix.components.chance.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.chance.adapter.RandomAvatorAdapter;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageBoxDAO;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.chance.entity.MatchInfo;
import com.lorvelix.components.chance.network.http.data.ChanceRequestData;
import com.lorvelix.components.chance.network.http.data.response.MatchFriendResponse;
import com.lorvelix.components.chance.ui.controller.NewCircleCameraController;
import com.lorvelix.components.chance.ui.view.SearchFriendsView;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.chance.utils.ChanceSPUtil;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.AudioPlayView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Random-match screen. It polls the match service, shows the result, and manages the user's
 * optional voice recording that is persisted through ChanceSPUtil.
 */
public class SearchFriendsActivity extends QDActivity {

    private static final String MATCH_FAILED_STR = "缘分未到，戳我继续";
    private static final String START_STR = "点击开始匹配";
    private static final String PAUS_STR = "暂停匹配";
    AnimationDrawable mAniDrawable;
    ImageView mBtnPlayAudio;
    private ImageView mBtnRecordAudio;
    AudioPlayView mPlayAniView;

    private TextView mTVAudioLength, mTVRecordTxt;
    private TextView mViewNotify;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 18 with a non-null obj comes from the message-box observer and refreshes the
            // unread badge.
            switch (msg.what) {
                case 18:
                    if (msg.obj != null) {
                        refreshNotify();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private static final int RECORD_AUDIO = 10;
    private static final int RECORD_CHAT = 11;
    private View.OnLongClickListener mLongClickAudioListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A recording cannot be changed once a match has succeeded. A running match is paused
            // before the delete dialog appears.
            if (!TextUtils.isEmpty(mAudioPath)) {
                //匹配成功不让修改
                synchronized (mState) {
                    if (mState == STATE.MatchSuccess) {
                        return true;
                    } else if (mState == STATE.Matching) {
                        pauseMatch(START_STR);
                    }
                }
                //停止播放
                AudioUtil.getInstance().stopPlayback();
                //删除录音
                if (mDeleteDialog == null) {
                    ArrayList<String> items = new ArrayList<String>(2);
                    items.add("删除");
                    items.add("取消");
                    mDeleteDialog = DialogUtils.generateListDialog(SearchFriendsActivity.this, items, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            mDeleteDialog.dismiss();
                            if (i == 0) {
                                File f = new File(mAudioPath);
                                if (f.exists()) {
                                    f.delete();
                                }
                                mAudioPath = null;
                                mAudipLength = null;
                                ChanceSPUtil.saveMyAudioPath(getApplicationContext(), mAudioPath);
                                ChanceSPUtil.saveMyAudioLength(getApplicationContext(), mAudipLength);
                                setAudioViewState();
                            }
                        }
                    });
                }

                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
            }
            // Returning true consumes the long press, so the normal click does not also start
            // playback.
            return true;
        }
    };

    SearchFriendsView.AvatorAdapter mRandomAvatorAdapter;

    private View.OnClickListener mStartAniListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while already matching. The avatar's click listener is swapped to
            // the pause toggle and the start is logged with whether a voice recording exists.
            if (mState != STATE.Matching) {
                mSearchFriendsView.setAvatorAdapter(mRandomAvatorAdapter);
                mSearchFriendsView.startAni();
                mSearchFriendsView.setText("随机匹配中...");
                // From here on, taps on the avatar pause or resume instead of restarting.
                mSearchFriendsView.getAvatorView().setOnClickListener(mPauseAnListener);
                mAniDrawable.start();
                startMatch();
                mState = STATE.Matching;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("hasvoice", TextUtils.isEmpty(mAudioPath) ? "no" : "yes");
                TCAgent.onEvent(mContext, "radar_match_start", "", map);
            }
        }
    };

    View.OnClickListener mPauseAnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mState == STATE.Matching) {
                pauseMatch(PAUS_STR);
                TCAgent.onEvent(mContext, "radar_match_pause");
            } else {
                // resumeMatch does not set the state, so Matching is set here.
                resumeMatch();
                mState = STATE.Matching;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("hasvoice", TextUtils.isEmpty(mAudioPath) ? "no" : "yes");
                TCAgent.onEvent(mContext, "radar_match_start", "", map);
            }

        }
    };

    volatile int repeatTimes;
    private volatile int mMatchGeneration;
    STATE mState = STATE.UnStart;

    private static final int MATCH_TIME = 2;
    private boolean closeSound;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_home:
                    // The screen is finished while still matching so the leave event is logged,
                    // then matching is paused and the label is set back to the start prompt.
                    finish();
                    if (mState == STATE.Matching) {
                        pauseMatch(START_STR);
                    }
                    break;
                case R.id.btn_friends:
                    if (mState == STATE.Matching) {
                        pauseMatch(START_STR);
                    }
                    Intent intent2 = new Intent();
                    intent2.setClass(SearchFriendsActivity.this, NotifyActivity.class);
                    startActivityForResult(intent2, RECORD_CHAT);
                    break;
                case R.id.audio_layout:
                    if (TextUtils.isEmpty(mAudioPath)) {
                        //录制音频

                        synchronized (mState) {
                            //匹配成功不让修改
                            if (mState == STATE.MatchSuccess) {
                                return;
                            } else if (mState == STATE.Matching) {
                                pauseMatch(START_STR);
                            }
                        }
                        //switch to voice
                        if (mCameraController.getState() == NewCircleCameraController.State.Camera) {
                            mCameraController.changeState();
                            isCameraState = true;
                            mSearchFriendsView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isRecording stops onPause from pausing the camera controller
                                    // while SpeechActivity is open on top.
                                    isRecording = true;
                                    // A blurred screenshot of this screen is saved and its path is
                                    // passed to SpeechActivity as the background. When saving
                                    // throws IOException, the path stays as initialised.
                                    String backPath = makeScreenShot();
                                    final Intent recordAudioIntent = new Intent(SearchFriendsActivity.this, SpeechActivity.class);
                                    recordAudioIntent.putExtra("SPEECH_BACKGROUND_KEY", backPath);
                                    startActivityForResult(recordAudioIntent, RECORD_AUDIO);
                                }
                            }, 100);
                        } else {
                            isCameraState = false;
                            isRecording = true;
                            String backPath = makeScreenShot();
                            final Intent recordAudioIntent = new Intent(SearchFriendsActivity.this, SpeechActivity.class);
                            recordAudioIntent.putExtra("SPEECH_BACKGROUND_KEY", backPath);
                            startActivityForResult(recordAudioIntent, RECORD_AUDIO);
                        }
                    } else {
                        // The visibility of the play animation serves as the playing flag. A tap
                        // while it is visible stops playback, and onEnd restores the play button.
                        if (mPlayAniView.getVisibility() == View.GONE) {
                            mBtnPlayAudio.setVisibility(View.GONE);
                            mPlayAniView.setVisibility(View.VISIBLE);
                            mPlayAniView.setDraw(true);
                            AudioUtil.getInstance().startPlayback(mAudioPath, new AudioUtil.PlayEndCallback() {
                                @Override
                                public void onEnd() {
                                    mBtnPlayAudio.setVisibility(View.VISIBLE);
                                    mPlayAniView.setVisibility(View.GONE);
                                    mPlayAniView.setDraw(false);
                                }
                            });
                        }else{
                            AudioUtil.getInstance().stopPlayback();
                        }
                    }
                    break;
            }
        }
    };
    boolean isRecording,isCameraState;
    Context mContext;
    private View mRootView;
    SearchFriendsView mSearchFriendsView;
    NewCircleCameraController mCameraController;

    Dialog mDeleteDialog;

    private int REQUEST_REPEAT_TIMES = 15;
    String mAudipLength;
    String mAudioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTintManager.setStatusBarTintResource(R.color.transparent);
        setContentView(R.layout.activity_components_chance_search_friends);

        mRootView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        mSearchFriendsView = (SearchFriendsView) findViewById(R.id.searchView);
        mRandomAvatorAdapter = new RandomAvatorAdapter(getAssets());
        mSearchFriendsView.setAvatorAdapter(mRandomAvatorAdapter);

        mAniDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_points)).getDrawable();

        mBtnPlayAudio = (ImageView) findViewById(R.id.btn_play);
        mPlayAniView = (AudioPlayView) findViewById(R.id.audio_play_anim);
        mTVAudioLength = (TextView) findViewById(R.id.audio_length);
        mBtnRecordAudio = (ImageView) findViewById(R.id.btn_record);
        mTVRecordTxt = (TextView) findViewById(R.id.record_txt);

        mViewNotify = (TextView) findViewById(R.id.view_notify);

        // A recording passed in through the intent takes precedence and is persisted. Without one,
        // the last saved path and length are loaded. A missing seconds extra becomes "0". An extra
        // of 7 becomes "7", shown as 7''.
        mAudioPath = getIntent().getStringExtra("RECORD_FILE_RESULT_KEY");
        mAudipLength = "" + getIntent().getIntExtra("RECORD_SECONDS_RESULT_KEY", 0);
        if (TextUtils.isEmpty(mAudioPath)) {
            mAudioPath = ChanceSPUtil.getMyAudioPath(getApplicationContext());
            mAudipLength = ChanceSPUtil.getMyAudioLength(getApplicationContext());
        }else{
            ChanceSPUtil.saveMyAudioPath(getApplicationContext(), mAudioPath);
            ChanceSPUtil.saveMyAudioLength(getApplicationContext(), mAudipLength);
        }
        setAudioViewState();


        findViewById(R.id.btn_home).setOnClickListener(mClickListener);
        findViewById(R.id.btn_friends).setOnClickListener(mClickListener);
        findViewById(R.id.audio_layout).setOnClickListener(mClickListener);
        // reset puts the state in UnStart so that the simulated tap below passes the not-Matching
        // guard.
        reset();
        // If unread messages exist, the screen hands over to NotifyActivity and closes. Otherwise
        // matching starts automatically.
        if (MessageBoxDAO.getAllCount() > 0) {
            Intent intent2 = new Intent();
            intent2.setClass(this, NotifyActivity.class);
            startActivity(intent2);
            finish();
        } else {
            //start the match
            mSearchFriendsView.openMatch();
            mStartAniListener.onClick(mSearchFriendsView.getAvatorView());
        }

    }

    @Override
    protected void onStart() {
        // The background is attached in onStart and cleared in onStop, so it is only held while
        // the screen is visible.
        mRootView.setBackgroundResource(com.lorvelix.components.chance.R.drawable.bg_search_friends);
        super.onStart();
    }

    /**
     * Restores the idle start screen: random avatars, the start label, the start listener, and the
     * animations stopped.
     */
    private void reset() {
        mState = STATE.UnStart;
        mSearchFriendsView.setAvatorAdapter(mRandomAvatorAdapter);
        mSearchFriendsView.setEnabled(true);
        mSearchFriendsView.getAvatorView().setImageResource(ChanceUtil.getDefaultDrawId(CurrentUser.getUserInfo().gender, true));
        mSearchFriendsView.setText(START_STR);
        mSearchFriendsView.getAvatorView().setOnClickListener(mStartAniListener);
        mAniDrawable.stop();
        mPlayAniView.setVisibility(View.GONE);
    }

    final void setAudioViewState() {
        if (!TextUtils.isEmpty(mAudioPath)) {
            mTVAudioLength.setVisibility(View.VISIBLE);
            mBtnPlayAudio.setVisibility(View.VISIBLE);
            mTVRecordTxt.setVisibility(View.GONE);
            mBtnRecordAudio.setVisibility(View.GONE);
            // When no length is known, it is read from the file's duration in seconds.
            if (TextUtils.isEmpty(mAudipLength))
                mAudipLength = "" + AudioUtil.getInstance().getFileDurationSeconds(mAudioPath);
            mTVAudioLength.setText(mAudipLength + "''");
            // The delete long-press is bound only while a recording exists.
            findViewById(R.id.audio_layout).setOnLongClickListener(mLongClickAudioListener);
        } else {
            mTVAudioLength.setVisibility(View.GONE);
            mBtnPlayAudio.setVisibility(View.GONE);
            mTVRecordTxt.setVisibility(View.VISIBLE);
            mBtnRecordAudio.setVisibility(View.VISIBLE);
            findViewById(R.id.audio_layout).setOnLongClickListener(null);
        }
    }

    final void resumeMatch() {
        mSearchFriendsView.setText("随机匹配中...");
        mAniDrawable.start();
        mSearchFriendsView.startAni();
        startMatch();
    }

    final void pauseMatch(String label) {
        mState = STATE.PauseMatch;
        mAniDrawable.stop();
        mAniDrawable.selectDrawable(0);
        mSearchFriendsView.setText(label);
        // This removes any retry already queued by a callback, so no request is sent while paused.
        mSearchFriendsView.removeCallbacks(mMatchRunnable);
        // Clearing the counter means a resumed match gets a full 15 fresh attempts instead of
        // continuing the old count.
        repeatTimes = 0;
        mMatchGeneration++;
        mSearchFriendsView.pause();
    }

    @Override
    protected void onPause() {
        // The camera controller is paused here unless a recording is in progress.
        if(mCameraController != null && !isRecording){
            mCameraController.onPause();
        }
        if (mState == STATE.Matching) {
            pauseMatch(PAUS_STR);
        }
        super.onPause();
        // The message-box observer is unregistered here and registered again in onResume, so it
        // only refreshes the badge while this screen is in front.
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().unRegisterObserver(mHandler);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // After leaving for a chat, the screen is put back to its start state so coming back does
        // not show the old match.
        if (mState == STATE.ToChat) {
            reset();
        }
        mRootView.setBackgroundDrawable(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME, BACK and POWER pause matching before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_POWER) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mState == STATE.Matching) {
                TCAgent.onEvent(mContext, "radar_match_leave");
            }
            pauseMatch(PAUS_STR);
        }
        return super.onKeyDown(keyCode, event);
    }

    Dialog mDialog;

    @Override
    protected void onResume() {
        super.onResume();

        Log.w("oooooo", "SearOnResume");
        closeSound = !ConfigData.querySound();
        if(mSearchFriendsView != null){
            mSearchFriendsView.closeSound(closeSound);
        }
        // The camera controller is created once, on the first onResume. If initialisation fails, a
        // dialog is posted on the main thread and confirming it closes the screen.
        if(mCameraController == null) {
            mCameraController = new NewCircleCameraController((ViewGroup)findViewById(R.id.surfaceCamera));
            mCameraController.setClickable(false);
            mCameraController.setDefalutDrawId(ChanceUtil.getDefaultDrawId(CurrentUser.getUserInfo().gender, false));
            mCameraController.setIntialListener(new NewCircleCameraController.IntialListener() {
                @Override
                public void intialFailed() {
                    MainThreadPoster.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog == null) {
                                mDialog = DialogUtils.generateDialog(SearchFriendsActivity.this,
                                        getResources().getString(R.string.verification_camera_setting),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (mDialog != null) {
                                                    mDialog.dismiss();
                                                }
                                                finish();
                                            }
                                        }
                                );
                            }
                            mDialog.show();
                        }
                    });
                }
            });
        }
        mCameraController.onResume();
        refreshNotify();
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().registerObserver(mHandler);
        ChanceEngine.getInstance().setCurrentFriend(null);

    }

    final void refreshNotify() {
        if (MessageBoxDAO.getAllCount() > 0) {
            mViewNotify.setVisibility(View.VISIBLE);
            String newCount = "" + MessageBoxDAO.getAllCount();
            // The badge is capped at two digits, so a count of 150 is shown as "99".
            if (MessageBoxDAO.getAllCount() > 99) {
                newCount = "99";
            }
            mViewNotify.setText(newCount);
        } else {
            mViewNotify.setVisibility(View.GONE);
        }
    }

    Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // The state is checked again because this runs 2 s after it was posted and the match
            // may have ended or paused in between.
            if (mState != STATE.MatchSuccess && mState != STATE.PauseMatch) {
                startMatch();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if(mCameraController != null){
            mCameraController.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The leave event is logged only when the screen closes mid-match.
        if (mState == STATE.Matching) {
            TCAgent.onEvent(mContext, "radar_match_leave");
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isRecording is cleared first so that the next onPause pauses the camera again. If the
        // controller was switched out of camera state before recording, setCameraState switches it
        // back.
        if (requestCode == RECORD_AUDIO) {
            isRecording = false;
            if(isCameraState){
                mCameraController.setCameraState();
            }
            if (resultCode == Activity.RESULT_OK) {
                mAudioPath = data.getStringExtra("RECORD_FILE_RESULT_KEY");
                mAudipLength = "" + data.getIntExtra("RECORD_SECONDS_RESULT_KEY", 0);
                ChanceSPUtil.saveMyAudioPath(getApplicationContext(), mAudioPath);
                ChanceSPUtil.saveMyAudioLength(getApplicationContext(), mAudipLength);
                setAudioViewState();
            }
        } else if (requestCode == RECORD_CHAT) {
            // Result code 277 from the RECORD_CHAT request resets the screen and starts a new
            // match straight away.
            if (resultCode == 277) {
                reset();
                mStartAniListener.onClick(mSearchFriendsView.getAvatorView());
            }
        }
    }

    /**
     * Each call sends one match request and counts it in repeatTimes. A null match or a failed
     * request schedules the next call after 2000 ms. With REQUEST_REPEAT_TIMES at 15, the
     * sixteenth call sends nothing and shows the failure state, so a fruitless run lasts about 15
     * × 2 s = 30 s plus network time.
     */
    final void startMatch() {
        Bitmap bitmap = null;
        if(repeatTimes >= REQUEST_REPEAT_TIMES) {
            repeatTimes = 0;
            AudioUtil.getInstance().stopPlayback();
            if(!closeSound) {
                AudioUtil.getInstance().playResource(com.lorvelix.components.chance.R.raw.match_failed);
            }
            mAniDrawable.stop();
            mAniDrawable.selectDrawable(0);
            // Failure shows the user's own default avatar through a fixed adapter. Tapping it
            // starts a fresh match.
            final int drawId = ChanceUtil.getDefaultDrawId(CurrentUser.getUserInfo().gender, true);
            SingleAdapter singleAdapter = new SingleAdapter(MATCH_FAILED_STR,drawId,bitmap,false);
            mSearchFriendsView.setAvatorAdapter(singleAdapter);
            mSearchFriendsView.stopAni();
            mSearchFriendsView.getAvatorView().setImageResource(drawId);
            mSearchFriendsView.setText(MATCH_FAILED_STR);
            mSearchFriendsView.getAvatorView().setOnClickListener(mStartAniListener);
            mState = STATE.MatchFailed;
            TCAgent.onEvent(mContext, "radar_match_timeout");
        }else{
            Log.w("TEST_REQUEST", "" + repeatTimes);
            repeatTimes += 1;
            ChanceRequestData requestData = new ChanceRequestData();
            // A missing location is sent as 0, which becomes the string "0.0".
            double longitude = LocationEngine.getInstance().longitude == null ? 0 : LocationEngine.getInstance().longitude;
            double latitude = LocationEngine.getInstance().latitude == null ? 0 : LocationEngine.getInstance().latitude;
            Log.w("SearchFriend","startMatch");
            final int generation = mMatchGeneration;
            requestData.matchFriend("" + longitude, "" + latitude, new NetCallback<MatchFriendResponse, String>() {
                @Override
                public void onSuccess(MatchFriendResponse result) {
                    Log.w("SearchFriend", "success");
                    // Responses that arrive after a pause, failure or success are dropped here, so
                    // a late reply can neither reschedule polling nor start a second success.
                    if (mState == STATE.Matching) {
                        if (result.match != null) {
                            matchSuccess(result.match);
                        } else if (generation == mMatchGeneration) {
                            mSearchFriendsView.postDelayed(mMatchRunnable, 2000L);
                        }
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    Log.w("SearchFriend", "failed");
                    if (mState == STATE.Matching && generation == mMatchGeneration) {
                        mSearchFriendsView.postDelayed(mMatchRunnable, 2000L);
                    }
                }
            });
        }
    }
    final void matchSuccess(final MatchInfo info) {
        if (mState == STATE.Matching) {
            mState = STATE.MatchSuccess;
            TCAgent.onEvent(mContext, "radar_match_success");
            AudioUtil.getInstance().stopPlayback();
            if(!closeSound) {
                AudioUtil.getInstance().playResource(com.lorvelix.components.chance.R.raw.match_ding);
            }
            final int drawId = ChanceUtil.getDefaultDrawId(info.userInfo.gender, false);
            // loadImageSync blocks the calling thread until the avatar has loaded, so the bitmap
            // is ready before the UI runnable is posted. A blank avatar leaves it null and the
            // default drawable is shown instead.
            final Bitmap bitmap = TextUtils.isEmpty(info.userInfo.avatar)?null: ImageLoader.getInstance().loadImageSync(MediaManager.buildDownloadUrl(info.userInfo.avatar, true, "avatar"));
            final Friend friend = Friend.fromMatchInfo(info);
            FriendDAO.getInstance().saveOrUpdate(friend);
            // UI work goes through runOnUiThread so it runs on the main thread whichever thread
            // delivered the network callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The success state is checked again inside the posted runnable because the
                    // screen may have been paused or reset before it runs.
                    if (mState == STATE.MatchSuccess) {
                        //update UI
                        repeatTimes = 0;
                        AudioUtil.getInstance().stopPlayback();
                        mSearchFriendsView.stopAni();
                        mAniDrawable.stop();
                        mAniDrawable.selectDrawable(0);
                        String str = CommonUtil.getDistanceString(info.lat, info.lng, false);
                        SingleAdapter singleAdapter = new SingleAdapter(str,drawId,bitmap,bitmap!=null);
                        mSearchFriendsView.setText(str);
                        mSearchFriendsView.setAvatorAdapter(singleAdapter);

                        mSearchFriendsView.stopAniDelay();

                        mSearchFriendsView.getAvatorView().setOnClickListener(null);
                        // The camera preview stays unclickable once a match is shown.
                        mCameraController.setClickable(false);

                        // The matched card is shown for 1000 ms before ChatActivity opens. The
                        // state then becomes ToChat so that onStop resets the screen.
                        mSearchFriendsView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mState == STATE.MatchSuccess) {
                                    Intent intent = new Intent();
                                    intent.setClass(SearchFriendsActivity.this, ChatActivity.class);
                                    intent.putExtra("EXTRA_FRIEND", friend);
                                    // The current friend is set here and cleared again in
                                    // onResume, so it is only non-null while the chat opened from
                                    // this match is in front.
                                    ChanceEngine.getInstance().setCurrentFriend(friend);
                                    intent.putExtra("EXTRA_TYPE", ChatActivity.TYPE_FROM_MATH);
                                    startActivity(intent);
                                    mState = STATE.ToChat;
                                }
                            }
                        }, 1000L);
                    }
                }
            });
        }
    }

    final String makeScreenShot() {
        String path = "";
        try {
            String dir = FileUtils.getRootPath() + "chance"+ File.separator;
            SystemTool.saveToSD(SystemTool.screenShotWithBlur(this,10,8), dir, "welcomescreenshot.jpg");
            path = dir + "welcomescreenshot.jpg";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Screen states. Matching is entered from UnStart, PauseMatch or MatchFailed, and ends in
     * PauseMatch, MatchFailed or MatchSuccess. MatchSuccess moves to ToChat once the chat opens.
     */
    enum STATE {
        UnStart,
        Matching,
        PauseMatch,
        MatchFailed,
        MatchSuccess,
        ToChat,
        ToFriendList
    }

    /**
     * An avatar adapter that returns the same drawable, bitmap and text whatever the sex. isBitmap
     * chooses between the bitmap and the drawable id.
     */
    class SingleAdapter implements SearchFriendsView.AvatorAdapter{
        int mDrawId;
        Bitmap mBitmap;
        String mText = "";
        boolean isBitmap;

        public SingleAdapter(String s, int mDrawId, Bitmap mBitmap, boolean isBitmap) {
            this.mText = s;
            this.mDrawId = mDrawId;
            this.mBitmap = mBitmap;
            this.isBitmap = isBitmap;
        }

        @Override
        public int getAvatorId(SEX sex) {
            return mDrawId;
        }

        @Override
        public Bitmap getAvatorBitmap(SEX sex) {
            return mBitmap;
        }

        @Override
        public boolean isBitmap(SEX sex) {
            return isBitmap;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
