/*
 * Push-to-talk voice recording overlay for a chat screen. The owner passes the audio button's
 * touch events to onTouch, which shows the action overlay on press and starts the AudioPreView
 * animation. Recording through the AudioUtil singleton only begins when that animation ends. On
 * release, handleAudioDone hides the overlay and then does one of three things: it deletes the
 * file if the finger slid above the button or the gesture was cancelled; it stops and hands the
 * file to AudioCallBack if it lasts over 500 ms; or, if recording never started, it shows a short
 * hint popup. MyOnRecordListener drives a last-ten-seconds countdown and aborts with a settings
 * dialog when nothing is captured.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.tendcloud.tenddata.TCAgent;

public class AudioViewForMsg extends RelativeLayout {

    private static final String TAG = "AudioViewForMsg";
    /**
     * Path of the current recording file, set by startRecordAudio and later measured, sent or
     * deleted by the finishing paths.
     */
    protected String mAudioPath;
    protected ImageView mAudioAnimIcon;
    protected TextView mAudioAnimText;
    protected TextView mAudioAlert;
    protected View mActionLayout;
    private RelativeLayout mRelativeLayout;
    private View mRoot;
    private Context mContext;
    /**
     * When true, a finished gesture discards the recording; set by sliding above the button or a
     * cancelled gesture, cleared on each press.
     */
    public boolean isAudioCancle = false;
    AudioPreView mAudioPreView;
    PopupWindow mWindow;
    public boolean isAudioChange = false;
    /**
     * Click sound loaded into mPool at init, played together with the release-too-early hint.
     */
    private int mSoundId;
    private SoundPool mPool;
    WaveRipView mWaveRipView;
    /**
     * Keyboard and emoji flags, set by the owner, are read only by audioActionDisplay to size the
     * overlay.
     */
    private boolean mIsShowingKeyboard;
    private boolean mIsShowingEmoji;
    private int mCurrentKeyboardHeight;

    /**
     * True from startRecordAudio starting the recorder until a finishing path stops it; each path
     * checks and clears it so stopRecording and the file handling run once per recording.
     */
    private boolean mRecording;
    private StatusBarHeightProvider mStatusBarProvider;
    /**
     * Set when the recorder errors or captures nothing; while set, move and release events are
     * ignored until the next press clears it.
     */
    private boolean mRecordDeny = false;

    public AudioViewForMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public AudioViewForMsg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * The overlay is attached to root here; with the AttributeSet constructors mRoot stays null,
     * so initUI adds the inflated layout to no parent.
     */
    public AudioViewForMsg(Context context, View root) {
        super(context);
        mRoot = root;
        mContext = context;
        initUI();
    }

    public void setStatusBarProvider(StatusBarHeightProvider provider) {
        mStatusBarProvider = provider;
    }

    public void setAudioCallBack(AudioCallBack audioCallBack) {
        this.mAudioCallBack = audioCallBack;
    }

    /**
     * Inflates the overlay without a parent, attaches it to mRoot only when that is a FrameLayout
     * or RelativeLayout, then wires the views and loads the click sound; initActionView needs
     * mRelativeLayout already inflated.
     */
    public void initUI() {
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.audio_view_for_msg_layout, null);
        if (mRoot != null) {
            if (mRoot instanceof FrameLayout) {
                ((FrameLayout) mRoot).addView(mRelativeLayout);
            } else if (mRoot instanceof RelativeLayout) {
                ((RelativeLayout) mRoot).addView(mRelativeLayout);
            }
        }
        initActionView();
        initUnlockSound();
    }

    private void initActionView() {
        mActionLayout = mRelativeLayout.findViewById(R.id.action_layout);
        mActionLayout.setVisibility(GONE);

        mAudioAnimIcon = (ImageView) mRelativeLayout.findViewById(R.id.audio_anim_icon);
        mAudioAnimText = (TextView) mRelativeLayout.findViewById(R.id.audio_anim_text);
        mAudioAlert = (TextView) mRelativeLayout.findViewById(R.id.audio_alert_txt);
        mAudioAnimIcon.setVisibility(GONE);

        mAudioPreView = (AudioPreView) mRelativeLayout.findViewById(R.id.audio_pre_anim);
        mWaveRipView = (WaveRipView) mRelativeLayout.findViewById(R.id.audio_recoard_anim);
        mWaveRipView.setDraw(false);
        mWaveRipView.setVisibility(View.GONE);

        // set anim listener
        mAudioPreView.setListener(new AudioPreView.AnimListener() {
            @Override
            public void onDisplayIcon() {
                mAudioAnimIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onEnd() {
                mAudioAnimIcon.setImageResource(R.drawable.chat_icon_recording);
                mAudioAlert.setText(R.string.audio_begin_alert);
                mAudioAnimIcon.setVisibility(VISIBLE);

                mWaveRipView.setDraw(true);
                mWaveRipView.setVisibility(View.VISIBLE);
                mAudioPreView.setVisibility(GONE);
                // display the wave view

                startRecordAudio();
                mAudioPreView.endAnim();
            }
        });
    }

    /**
     * Returns true only if the overlay was visible and is now hidden; callers use this as a
     * once-only guard so release, recorder completion and errors cannot all finish the same
     * recording.
     */
    private boolean audioActionHide() {
        boolean canceled = false;
        if (mWaveRipView != null)
            mWaveRipView.setDraw(false);

        if (mActionLayout != null && mActionLayout.getVisibility() == VISIBLE) {
            mActionLayout.setVisibility(GONE);
            canceled = true;
        }

        return canceled;
    }

    /**
     * Shows the overlay above whichever input panel is open and restarts the preview animation.
     * Trace: screen 1920 px, keyboard 800 px, status bar 60 px gives 1060 px with no immersive
     * status bar and 1120 px with one, since that layout already reaches under the bar.
     */
    private void audioActionDisplay() {
        if (getContext() instanceof SingleMsgActivity) {
            if (((SingleMsgActivity)getContext()).runPendingAnimation() != null)
                ((SingleMsgActivity)getContext()).runPendingAnimation().setRecordState(1);
        }
        mActionLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = mActionLayout.getLayoutParams();
        if (mIsShowingKeyboard) {
            LogUtil.verbose(TAG, "keyboardHeight >>> " + mCurrentKeyboardHeight);
            LogUtil.verbose(TAG, "total height >>> " + SystemUtils.getScreenHeightPixels(getContext()));
            // The provider wins, then the hosting MsgBaseActivity; zero means no immersive status
            // bar.
            int immerseStatusBarHeight = 0;

            if (mStatusBarProvider != null) {
                immerseStatusBarHeight = mStatusBarProvider.getStatusBarHeight();
            } else if (getContext() instanceof MsgBaseActivity) {
                immerseStatusBarHeight = ((MsgBaseActivity) getContext()).getStatusBarHeight();
            }

            if (immerseStatusBarHeight != 0) {
                params.height = SystemUtils.getScreenHeightPixels(getContext()) - mCurrentKeyboardHeight;
            } else {
                params.height = SystemUtils.getScreenHeightPixels(getContext()) - mCurrentKeyboardHeight - SystemUtils.getStatusBarHeight(getContext());
            }
        } else if (mIsShowingEmoji) {
            int immerseStatusBarHeight = 0;

            if (mStatusBarProvider != null) {
                immerseStatusBarHeight = mStatusBarProvider.getStatusBarHeight();
            } else if (getContext() instanceof MsgBaseActivity) {
                immerseStatusBarHeight = ((MsgBaseActivity) getContext()).getStatusBarHeight();
            }

            if (immerseStatusBarHeight != 0) {
                // The emoji panel height comes from a dp integer resource converted to pixels.
                params.height = SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height));
            } else {
                params.height = SystemUtils.getScreenHeightPixels(getContext())
                        - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height)) - SystemUtils.getStatusBarHeight(getContext());
            }
        } else {
            // With no panel open the overlay fills its parent.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mActionLayout.setLayoutParams(params);
        mAudioAnimIcon.setVisibility(GONE);
        mAudioAnimText.setVisibility(GONE);
        mWaveRipView.setDraw(false);
        mWaveRipView.setVisibility(View.GONE);
        mAudioPreView.setVisibility(VISIBLE);
        mAudioPreView.startAnim();
    }

    private AudioCallBack mAudioCallBack;

    /**
     * Handles only the audio button; other views fall through to this view's own onTouchEvent. A
     * press always re-enables recording, while move and release do nothing after a deny.
     */
    public boolean onTouch(View view, MotionEvent event) {
        boolean res = true;
        if (view.getId() == R.id.audio_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mRecordDeny = false;
                isAudioCancle = false;

                // Stops any message playback before the new recording starts.
                AudioUtil.getInstance().stopPlayback();
                LogUtil.verbose(TAG, "audio start...");
                audioActionDisplay();
                if (mAudioCallBack != null)
                    mAudioCallBack.onBegin();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtil.verbose(TAG, "audio end...");

                if (!mRecordDeny) {
                    handleAudioDone(view);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtil.verbose(TAG, "y : " + event.getY());
                if (!mRecordDeny) {
                    // A y below 0 means the finger is above the button's top edge; moving back
                    // below it restores the send state.
                    if (event.getY() < 0) {//上滑取消
                        mAudioAnimIcon.setImageResource(R.drawable.chat_icon_delete);
                        mAudioAlert.setText(R.string.audio_cancle_alert);
                        isAudioCancle = true;
                    } else {
                        mAudioAnimIcon.setImageResource(R.drawable.chat_icon_recording);
                        mAudioAlert.setText(R.string.audio_begin_alert);
                        isAudioCancle = false;
                    }
                }

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtil.verbose(TAG, "audio cancel");
                // A gesture cancelled by the system always discards the recording.
                isAudioCancle = true;
                handleAudioDone(view);

            } else {
                res = super.onTouchEvent(event);
            }
        } else {
            res = super.onTouchEvent(event);
        }
        return res;
    }

    private void handleAudioDone(View view) {
        // Tells SingleMsgActivity's pending animation that recording ended (state 2) before the
        // overlay check, so this runs even when a recorder callback already finished the
        // recording.
        if (getContext() instanceof SingleMsgActivity && ((SingleMsgActivity)getContext()).runPendingAnimation() != null) ((SingleMsgActivity)getContext()).runPendingAnimation().setRecordState(2);
        // If the overlay was already hidden by onDone or a deny, the recording was already
        // handled.
        if (!audioActionHide()) {
            return;
        }
        if (isAudioCancle) {
            handleCancleAudio();
            TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_LongPress");
        } else {
            endAudio(view);
        }
    }

    public void setShowingKeyboard(boolean show, int keyboardHeight) {
        mIsShowingKeyboard = show;
        mCurrentKeyboardHeight = keyboardHeight;

    }

    public void setShowingEmoji(boolean show) {
        mIsShowingEmoji = show;
    }

    Dialog cdialog;

    private void showRecordDenyDialog() {
        // The dialog is built once and reused for later denies.
        if (cdialog == null) {
            cdialog = DialogUtils.generateDialog(mContext, getResources().getString(R.string.verification_recorder_setting), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cdialog != null) {
                        cdialog.dismiss();
                    }
                }
            });
        }
        cdialog.show();
    }

    /**
     * If recording, stops it and sends files longer than 500 ms, otherwise deletes the file with a
     * too-short toast. If not yet recording (released before the preview ended), plays the shake
     * animation, click sound and hint popup on the button; onDone passes a null view so that
     * branch does nothing there.
     */
    private void endAudio(final View view) {
        if (mAudioPreView != null)
            mAudioPreView.endAnim();
        if (mRecording) {
            mRecording = false;
            AudioUtil.getInstance().stopRecording();
            if (AudioUtil.getInstance().getDurationMillis(mAudioPath) > 500) {
                if (mAudioCallBack != null) {
                    mAudioCallBack.OnGotAudio(mAudioPath);
                }
                TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Send");
            } else {
                showToast(R.string.audio_min_failed);
                LogUtil.verbose(TAG, "mAudioPath:" + mAudioPath);
                FileUtils.deleteFile(mAudioPath);
                TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Take");
            }
        } else {
            if (view != null) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animtra));
                playUnlockSound2();
                showPopwindow(view);
                TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Take");
            }
        }


    }

    private void showPopwindow(View ancher) {
        // Skips when a popup is already showing, so rapid taps do not stack popups.
        if (mWindow == null || !mWindow.isShowing()) {
            View pop = LayoutInflater.from(getContext()).inflate(R.layout.pop_item_album, null);
            TextView txt = (TextView) pop.findViewById(R.id.voice_pop_tv);
            txt.setTextColor(getResources().getColor(R.color.color_8a8a8a));
            SpannableString styledText = new SpannableString("按住录音，松开发送");
            // Characters 0–1 and 5–6 get the highlight color; the rest keep the grey set above.
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 5, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            txt.setText(styledText);
            mWindow = new PopupWindow(pop, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mWindow.setFocusable(false);
            mWindow.setOutsideTouchable(true);
            int[] loc = new int[2];
            ancher.getLocationOnScreen(loc);
            // Placed 6 dp from the screen's left edge and raised above the anchor's top by the
            // anchor's height plus 5 dp.
            mWindow.showAtLocation(ancher, Gravity.NO_GRAVITY, SystemUtils.dpToPx(mContext, 6), loc[1] - mWindow.getHeight() - ancher.getHeight() - SystemUtils.dpToPx(mContext, 5));
            // Auto-dismisses after one second unless already closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWindow != null && mWindow.isShowing()) {
                        mWindow.dismiss();
                    }
                }
            }, 1000);
        }
    }

    private void initUnlockSound() {
        // Up to 5 simultaneous streams on the system audio stream.
        mPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 1);
        mSoundId = mPool.load(getContext(), R.raw.begin_record, 1);
    }

    private void playUnlockSound2() {
        mPool.play(mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    /**
     * Acts as a toggle: a call while recording stops the recorder instead of starting again. A new
     * file path is derived from the current user's jid for each recording.
     */
    final void startRecordAudio() {
        if (!mRecording) {
            mRecording = true;
            mAudioPath = FileUtils.getAudioPath(CurrentUser.getUser().jid);
            AudioUtil.getInstance().startRecording(mAudioPath, new MyOnRecordListener());
        } else {
            mRecording = false;
            AudioUtil.getInstance().stopRecording();
        }

    }

    /**
     * Stops and deletes an in-progress recording with a cancel toast; if recording never started,
     * only the preview animation is ended.
     */
    private void handleCancleAudio() {
        if (mAudioPreView != null)
            mAudioPreView.endAnim();
        if (mRecording) {
            mRecording = false;
            AudioUtil.getInstance().stopRecording();
            showToast(R.string.audio_min_cancel);
            LogUtil.verbose(TAG, "mAudioPath:" + mAudioPath);
            FileUtils.deleteFile(mAudioPath);
        }
    }

    private void showToast(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Recorder callbacks for the recording started in startRecordAudio; all three share the
     * overlay guard and file cleanup with the touch path.
     */
    private class MyOnRecordListener implements AudioUtil.RecordCallback {

        @Override
        public void onInfo(int time) {
            // v is 60 minus time. Trace: time 52 gives v 8, so the countdown text "8" replaces the
            // icon; time 45 gives v 15, so the icon stays.
            int v = (60 * 1000 - time * 1000) / 1000;
            if (v >= 0 && v <= 10) {
                mAudioAnimIcon.setVisibility(GONE);
                mAudioAnimText.setText(String.valueOf(v));
                mAudioAnimText.setVisibility(VISIBLE);
            } else {
                mAudioAnimIcon.setVisibility(VISIBLE);
                mAudioAnimText.setVisibility(GONE);
            }

            // check record deny
            if (time == 2) {
                // At time 2, a file with no measurable duration means nothing was captured, so the
                // recording is aborted and deleted, the dialog is shown, and further touch events
                // are ignored until the next press.
                if (AudioUtil.getInstance().getDurationMillis(mAudioPath) <= 0) {
                    mRecordDeny = true;
                    audioActionHide();
                    if (mRecording) {
                        mRecording = false;
                        AudioUtil.getInstance().stopRecording();
                        LogUtil.verbose(TAG, "mAudioPath:" + mAudioPath);
                        FileUtils.deleteFile(mAudioPath);
                    }

                    showRecordDenyDialog();
                }
            }
        }

        @Override
        public void onError(int code) {
            // Any recorder error takes the same abort path as the empty-file check.
            mRecordDeny = true;
            audioActionHide();
            if (mRecording) {
                mRecording = false;
                AudioUtil.getInstance().stopRecording();
                LogUtil.verbose(TAG, "mAudioPath:" + mAudioPath);
                FileUtils.deleteFile(mAudioPath);
            }

            showRecordDenyDialog();
        }

        @Override
        public void onDone(int code, String path) {
            // The recorder stopped by itself; if the overlay is still up, endAudio(null) sends or
            // discards the file by its duration.
            if (audioActionHide()) {
                endAudio(null);
            }

        }
    }

    /**
     * Ends both animations, drops the animation views and releases the sound pool; the overlay
     * cannot be shown or the hint sound played after this.
     */
    public void destroy() {
        if (mAudioPreView != null) {
            mAudioPreView.endAnim();
            mAudioPreView = null;
        }

        if (mWaveRipView != null) {
            mWaveRipView.setDraw(false);
            mWaveRipView = null;
        }

        if (mPool != null) {
            mPool.release();
        }
    }

    /**
     * OnGotAudio receives the path of each recording longer than 500 ms; onBegin fires on every
     * press after the overlay appears.
     */
    public interface AudioCallBack {

        public void OnGotAudio(String path);

        public void onBegin();
    }

    /**
     * Lets the host supply its immersive status bar height in place of the MsgBaseActivity lookup.
     */
    public interface StatusBarHeightProvider {
        public int getStatusBarHeight();
    }
}
