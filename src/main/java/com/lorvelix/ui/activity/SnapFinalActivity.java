/*
 * Plays received snap messages full-screen, each for a limited number of seconds, and shows read
 * status for messages this user sent. startPlayback picks its source from snapState: 5 loads the
 * chat's messages in a background task, 6 plays the message passed in the intent, and any other
 * value goes to playNext. playMsg finds or creates a SnapRecord in SnapCache to work out the
 * remaining seconds, then playFile shows a video, GIF or picture. Each of these starts a countdown
 * animator and posts hideRunnable to fire when time runs out. playNext walks msgList and, once it
 * is exhausted, opens the chat screen for snapId; in state 6 it simply finishes.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.db.model.SnapRecord;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.SnapCaptureMsgFactory;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.snap.SnapCache;
import com.lorvelix.snap.SnapManager;
import com.lorvelix.ui.adapter.SnapReadAdapter;
import com.lorvelix.ui.view.RoundProgressBar;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.MediaContentObserver;
import com.lorvelix.utils.SystemUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.wysaid.view.SimplePlayerGLSurfaceView;

public class SnapFinalActivity extends SnapBaseActivity implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {
    static final String TAG4 = SnapFinalActivity.class.getSimpleName();
    QdBaseMsg currentMsg;
    String snapId;
    String currentPath;
    private View loadingView;
    private View progressLayout;
    ValueAnimator countDownAnimator;
    private View otherStatusLayout;
    private ImageView quitButton;
    RoundProgressBar progressBar;
    TextView countDownText;
    private TextView blankAlertText;
    private ListView otherStatusList;
    private SnapReadAdapter readAdapter;
    private MediaContentObserver mediaObserver;
    private QdBaseMsg pendingMsg;
    private PlayState playState = PlayState.NoPlay;
    /**
     * Defaults to 6, the single-message path in startPlayback and playNext, when the intent does
     * not supply a state.
     */
    private byte snapState = 6;
    int snapType = 0;
    boolean paused;
    private List<QdBaseMsg> msgList = new ArrayList<QdBaseMsg>();
    boolean finished = false;
    private long msgRowId;
    /**
     * Position in msgList of the message being shown. playNext increments it before reading, and
     * LoadMsgTask resets it to 0.
     */
    private int msgIndex = 0;
    private Handler handler = new SnapHandler(this);
    /**
     * Both values are in seconds. keepTime is a message's full viewing allowance and remainTime is
     * what is left of it when display starts; both feed startCountDown and the hideRunnable delay.
     */
    private int keepTime = 0;
    private int remainTime = 0;
    private Runnable hideRunnable = new SnapDelayRunnable(this);
    /**
     * Progress units per second: the bar's max is totalSeconds * multiplier, so with 1, one unit
     * is one second.
     */
    int multiplier = 1;
    private int totalSeconds = 60;

    private VideoPlayer.OnVideoPlayListener videoPlayListener = new SnapVideoListener(this);

    public enum PlayState {
        Playing,
        PlayEnd,
        NoPlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_final);

        // Without extras every field keeps its default: snapState stays 6 and pendingMsg stays
        // null. startPlayback then falls through to playNext, which finishes the activity.
        if (getIntent().getExtras() != null) {
            snapId = getIntent().getExtras().getString("extra.snap.id");
            snapType = getIntent().getExtras().getInt("extra.snap.type", 0);
            snapState = getIntent().getExtras().getByte("extra.snap.state",
                    (byte) 6);
            msgRowId = getIntent().getExtras().getLong("extra.snap.msgrid");
            pendingMsg = (QdBaseMsg) getIntent().getExtras().getSerializable("extra.snap.msg");
        }

        initViews2();
        // The observer gets the activity's handler. It is registered here and unregistered in
        // onDestroy, so the two calls must stay paired.
        mediaObserver = new MediaContentObserver(this, handler);
        registerMediaObserver();
        SystemUtils.logMemoryUsage("SnapFinalActivity onCreate ");
    }

    private void registerMediaObserver() {
        // Watches the external images collection only, without descendant URIs, since
        // notifyForDescendants is false.
        Uri audioUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        getContentResolver().registerContentObserver(audioUri, false, mediaObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // end() rather than cancel() moves the animator to its final value before the reference is
        // dropped.
        if (countDownAnimator != null) {
            countDownAnimator.end();
            countDownAnimator = null;
        }
        System.gc();
        getContentResolver().unregisterContentObserver(mediaObserver);
        SystemUtils.logMemoryUsage("SnapFinalActivity onDestroy ");
    }

    private void initViews2() {
        initViews();
        // initViews below guarantees glPlayerView is set, so the callback lands on the inflated
        // player, which then reports createOK.
        if (glPlayerView != null) {
            glPlayerView.setOnCreateCallback(this);
        }
        quitButton = (ImageView) findViewById(R.id.btn_tv_quit);
        quitButton.setVisibility(View.GONE);
        loadingView = findViewById(R.id.view_loading);
        loadingView.setVisibility(View.GONE);

        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        progressBar.setReverse(true);
        progressLayout = findViewById(R.id.progress_bar_layout);
        otherStatusLayout = findViewById(R.id.other_status_layout);
        otherStatusList = (ListView) findViewById(R.id.other_status_lv);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        blankAlertText = (TextView) findViewById(R.id.other_status_blank_alert);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated whatever the message type, unless super.initViews already set a player, because
        // any message in the list may turn out to be a video. Taps on it reach onClick and skip
        // ahead.
        if (glPlayerView == null) {
            glPlayerView = (SimplePlayerGLSurfaceView) playerStub.inflate();
            glPlayerView.setZOrderOnTop(false);
            glPlayerView.setFitFullView(true);
            glPlayerView.setOnClickListener(this);
        }
    }

    @Override
    protected void stopPlayback() {
        // Cancels expiry and the animator so a stopped snap does not advance while hidden. Time
        // still passes, though: a restart goes through playMsg, which recomputes the remainder
        // from the record's stored start time.
        paused = true;
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        picView.removeCallbacks(hideRunnable);
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
        }
        playState = PlayState.NoPlay;
    }

    @Override
    public void startPlayback() {
        paused = false;
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        // State 5 reloads the list from the database and restarts at index 0. State 6 replays
        // pendingMsg until onPlayEnd clears it; after that a restart reaches playNext, which
        // finishes.
        if (snapState == 5) {
            new LoadMsgTask().execute();
        } else if (snapState == 6 && pendingMsg != null) {
            playMsg(pendingMsg);
        } else {
            playNext();
        }
    }

    final void playNext() {
        // Removes the pending expiry on picView and stops any video before deciding what comes
        // next.
        picView.removeCallbacks(hideRunnable);
        playState = PlayState.NoPlay;
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        if (this.snapState == 6) {
            this.finish();
            overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
        } else {
            // Incremented before the bounds check. With three messages and msgIndex 2 it becomes
            // 3, 3 > 3 fails, and the chat screen opens.
            msgIndex += 1;
            if (msgList.size() > msgIndex) {
                if (countDownAnimator != null) {
                    // Ends the old countdown so its final value is applied before playMsg starts a
                    // new one.
                    countDownAnimator.end();
                }
                playMsg(msgList.get(msgIndex));
            } else {
                // With snapType 1, snapId must parse as a long and is passed as the group id
                // "gid". Any other type passes it unchanged as "jid".
                if (snapType == 1) {
                    Intent intent = new Intent(this, GroupMsgActivity.class);
                    intent.putExtra("gid", Long.parseLong(snapId));
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
                } else {
                    Intent intent = new Intent(this, SingleMsgActivity.class);
                    intent.putExtra("jid", snapId);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
                }
            }
        }
    }

    // 1 = video, 2 = gif, 0 = picture
    private byte msgTypeToState(int msgtype) {
        byte type = 0;
        switch (msgtype) {
            case 22:
            case 1024:
                type = 1;
                break;
            case 27:
            case 1029:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Decides whether, and for how long, msg may be shown. For incoming messages (direct 1), stat
     * 8 creates a SnapRecord when SnapCache has none, while stat 4 requires an existing record.
     * Outgoing messages (direct 0) show read status instead. Unparsable content or any other
     * direct/stat pair leaves the screen as it is; an empty url or expired time moves on through
     * playNext.
     */
    private void playMsg(QdBaseMsg msg) {
        currentMsg = msg;
        JSONObject json = JsonUtils.parse(msg.content);
        boolean isPublic = MessageHelper.isUrlPublic(msg.reserve);
        byte msgListtype = msgTypeToState(msg.msgtype);
        int isGroupManager = 0;
        if (msg instanceof QdGroupMsg) {
            // A group message with gstat 1 skips the read receipt below and, in showSelfSnap,
            // changes the blank-list text.
            isGroupManager = ((QdGroupMsg) msg).gstat == 1 ? 1 : 0;
        }
        if (json != null) {
            String url = json.optString("url");
            if (TextUtils.isEmpty(url)) {
                playNext();
            } else {
                if (msg.direct == 1 && msg.stat == 8) {
                    SnapRecord record = SnapCache.getInstance().getRecord(msg.msg_uuid);
                    if (record == null) {
                        record = new SnapRecord();
                        record.keep_time = MessageHelper.getKeepTime(msg.reserve);
                        record.uuid = msg.msg_uuid;
                        // record.type is 1 for msgtypes 1023, 1024 and 1029 and 0 otherwise; it is
                        // passed to updateMsgStatus.
                        record.type = (msg.msgtype == 1023 || msg.msgtype == 1024 ||
                        msg.msgtype == 1029) ?
                                1 : 0;
                        // Start time is in whole seconds. Later visits compute keep_time - (now -
                        // start_time): keep 10, start 1000 and now 1004 give 6 seconds left.
                        record.start_time = System.currentTimeMillis() / 1000;
                        record.mrid = msg.rowid;
                        // The record is cached before anything is shown, so a later pass through
                        // either branch finds it and resumes from the stored start time instead of
                        // restarting the allowance.
                        SnapCache.getInstance().addRecord(record);
                        SnapManager.getInstance().refresh();
                        keepTime = record.keep_time;
                        remainTime = keepTime;
                        SnapshotSender.getInstance().updateMsgStatus(record.type, 4, msg.msg_uuid, record.rowid);
                        Long groupId = null;
                        if (snapType == 1) {
                            groupId = Long.parseLong(snapId);
                        }
                        if (isGroupManager == 0) {
                            // The receipt copies content, reserve, jid, uuid and msgtype from the
                            // factory message. groupId stays null outside group chats.
                            QdOneMsg statusMsg = SnapCaptureMsgFactory.createUploadStatusMessage(msg.msg_uuid, msg.jid, groupId, 0, 2);
                            ReceiptMsg receiptMsg = new ReceiptMsg();
                            receiptMsg._content = statusMsg.content;
                            receiptMsg._reserve = statusMsg.reserve;
                            receiptMsg._jid = statusMsg.jid;
                            receiptMsg._uuid = statusMsg.msg_uuid;
                            receiptMsg._msgtype = statusMsg.msgtype;
                            MessageManager.getInstance().sendReceipt(receiptMsg);
                        }
                        playFile(msgListtype, SnapshotSender.getInstance().getLocalFileUri(snapType, snapId, url, isPublic));
                    } else {
                        long current_time = System.currentTimeMillis() / 1000;
                        // Zero or negative means the allowance is used up, so the message is
                        // skipped through playNext.
                        int remain_time = (int) (record.keep_time - (current_time - record.start_time));
                        if (remain_time > 0) {
                            keepTime = record.keep_time;
                            remainTime = remain_time;
                            playFile(msgListtype, SnapshotSender.getInstance().getLocalFileUri(snapType, snapId, url, isPublic));
                        } else {
                            playNext();
                        }
                    }
                } else if (msg.direct == 1 && msg.stat == 4) {
                    SnapRecord record = SnapCache.getInstance().getRecord(msg.msg_uuid);
                    if (record != null) {
                        long current_time = System.currentTimeMillis() / 1000;
                        int remain_time = (int) (record.keep_time - (current_time - record.start_time));
                        if (remain_time > 0) {
                            keepTime = record.keep_time;
                            remainTime = remain_time;
                            playFile(msgListtype, SnapshotSender.getInstance().getLocalFileUri(snapType, snapId, url, isPublic));
                        } else {
                            playNext();
                        }
                    } else {
                        playNext();
                    }
                } else if (msg.direct == 0) {
                    showSelfSnap(msg);
                }
            }
        }
    }

    /**
     * Frees the previous media first. path is read as a file URI, since new File(URI) accepts only
     * absolute file: URIs. An empty path, a missing file or a failing video start all move on
     * through playNext. GIFs and pictures start their countdown at once; video waits for
     * onVideoStarted.
     */
    private void playFile(byte type, String path) {
        LogUtil.verbose(TAG4, "realPlay");
        releaseResources();
        URI uri;
        File file;
        if (!TextUtils.isEmpty(path)) {
            if (type == 1) {
                // Only video records currentPath.
                currentPath = path;
                uri = URI.create(path);
                file = new File(uri);
                if (file != null && file.exists()) {
                    switchMedia(true, false);
                    LogUtil.verbose(TAG4, "playVideo: exists - " + path);
                    try {
                        videoPlayer = new VideoPlayer(glPlayerView, true, videoPlayListener);
                        videoPlayer.startPlaying(path);
                        LogUtil.verbose("WLTest", "video startPlaying...");
                    } catch (Exception e) {
                        playNext();
                    }
                } else {
                    LogUtil.verbose(TAG4, "file NOT exists()");
                    playNext();
                }
            } else if (type == 2) {
                uri = URI.create(path);
                file = new File(uri);
                if (file != null && file.exists()) {
                    playGif(path);
                } else {
                    LogUtil.verbose(TAG4, "file NOT exists()");
                    playNext();
                }
            } else {
                uri = URI.create(path);
                file = new File(uri);
                if (file != null && file.exists()) {
                    playPicture(path);
                } else {
                    LogUtil.verbose(TAG4, "file NOT exists()");
                    playNext();
                }
            }
        } else {
            playNext();
        }
    }

    /**
     * Starts the countdown and expiry only once the video has started. hideRunnable is posted on
     * glPlayerView after remainTime seconds, e.g. 6 gives 6000 ms.
     */
    final void onVideoStarted() {
        LogUtil.verbose(TAG4, "onVideoPlayStarted");
        playState = PlayState.Playing;
        fadeOutThumb();
        hideView(loadingView);
        startCountDown(remainTime, keepTime);
        glPlayerView.postDelayed(hideRunnable, remainTime * 1000);
    }

    private void playPicture(String path) {
        LogUtil.verbose(TAG4, "onPicPlayStarted");
        playState = PlayState.Playing;
        fadeOutThumb();
        hideView(loadingView);
        try {
            // On OutOfMemoryError it retries once, after releasing resources and requesting a GC.
            // A second failure propagates out of this method.
            showPic(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            releaseResources();
            System.gc();
            showPic(path);
        }
        startCountDown(remainTime, keepTime);
        picView.postDelayed(hideRunnable, remainTime * 1000);
    }

    private void playGif(String path) {
        LogUtil.verbose(TAG4, "onGifPlayStarted");
        playState = PlayState.Playing;
        fadeOutThumb();
        hideView(loadingView);
        showGif(path);
        startCountDown(remainTime, keepTime);
        picView.postDelayed(hideRunnable, remainTime * 1000);
    }

    private void showSelfSnap(QdBaseMsg msg) {
        LogUtil.verbose(TAG4, "onDisplaySelfSnap");
        playState = PlayState.Playing;
        // Builds the viewer list from the read-user and snap-user fields. A non-empty list
        // replaces the blank alert.
        List<SnapReadInfo> list = MessageHelper.parseSnapReadInfos(msg.msg_readed_users, msg.msg_snap_users);
        if (list.size() > 0) {
            readAdapter = new SnapReadAdapter(this, list);
            otherStatusList.setAdapter(readAdapter);
            otherStatusList.setVisibility(View.VISIBLE);
            blankAlertText.setVisibility(View.GONE);
        } else {
            otherStatusList.setVisibility(View.GONE);
            boolean morePage = false;
            // The blank text depends on the chat: a group with gstat 1, any other group, or a
            // one-to-one chat, each with its own fixed message.
            if (snapType == 1) {
                morePage = msg instanceof QdGroupMsg && ((QdGroupMsg) msg).gstat == 1;
                if (morePage) {
                    blankAlertText.setText("蒙面聊时无法知道谁看过");
                } else {
                    blankAlertText.setText("暂时还没有人看过");
                }
            } else {
                blankAlertText.setText("对方还没看过");
            }
            blankAlertText.setVisibility(View.VISIBLE);
        }
        fadeOutThumb();
        hideView(loadingView);
        hideView(progressLayout);
        switchMedia(false, false);
        // Hides the top shading and sets the default chat background, so the status list is shown
        // on a plain screen.
        this.findViewById(R.id.top_shader).setVisibility(View.GONE);
        picView.setBackgroundResource(R.drawable.chat_bg_default);
        showView(otherStatusLayout);
    }

    /**
     * Example: keep 10, remain 6 and multiplier 1 give a max of 10 and an animator running
     * linearly from 6 to 0 over 6000 ms, so the bar starts 60% full. The previous animator is
     * cancelled first so two never update the bar.
     */
    private void startCountDown(int remainTime, int keepTime) {
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
        }
        totalSeconds = keepTime;
        progressBar.setMax(totalSeconds * multiplier);
        countDownAnimator = ValueAnimator.ofInt(remainTime * multiplier, 0);
        countDownAnimator.addUpdateListener(new SnapProgressListener(this));
        countDownAnimator.setDuration(remainTime * 1000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.start();
    }

    /**
     * Clears pendingMsg so a later state-6 startPlayback goes to playNext instead of replaying.
     */
    final void onPlayEnd() {
        playState = PlayState.PlayEnd;
        pendingMsg = null;
    }

    @Override
    public void onClick(View v) {
        // Tapping any media view skips to the next message; the quit button finishes without
        // opening the chat screen.
        switch (v.getId()) {
            case R.id.iv_first_frame:
            case R.id.view_play_pic:
            case R.id.view_play_gif:
            case R.id.view_play_video: {
                playNext();
                break;
            }
            case R.id.btn_tv_quit: {
                this.finish();
                break;
            }
        }
    }

    @Override
    public void createOK() {
        LogUtil.verbose("WLTest", "gl surface view create ok.");
    }

    /**
     * Queries the chat's messages off the UI thread and reverses the order the query returns.
     * onPostExecute runs on the UI thread, replaces msgList and plays index 0. An empty result
     * goes to playNext, which moves msgIndex to 1, finds nothing and opens the chat screen.
     */
    private class LoadMsgTask extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... params) {
            return loadMsgs(params);
        }

        protected Object loadMsgs(String... params) {
            List<QdBaseMsg> loaded = new ArrayList<QdBaseMsg>();
            if (snapType == 1) {
                List<QdGroupMsg> msgs = QdGroupMsg.queryLoadedMsg(Long.parseLong(snapId));
                Collections.reverse(msgs);
                loaded.addAll(msgs);
            } else {
                List<QdOneMsg> msgs = QdOneMsg.queryLoadedMsg(snapId);
                Collections.reverse(msgs);
                loaded.addAll(msgs);
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            msgList.clear();
            msgList.addAll((List<QdBaseMsg>) o);
            msgIndex = 0;
            if (msgList.size() > 0 && msgIndex < msgList.size()) {
                playMsg(msgList.get(msgIndex));
            } else {
                playNext();
            }
        }
    }
}
