/*
 * A chat media panel that shows a live camera preview and a dialog with three buttons for taking a
 * photo, picking from the album, and recording a short video. A touch on a button slides it to a
 * pressed spot. What happens next depends on whether the finger lifts before or after that 200 ms
 * slide ends. Video goes through a status chain in onClickVideo: record, stop and play back, then
 * send. Results reach the host through MediaCallBack, so setMediaCallBack must be called before
 * the user can touch anything. Intensity, camera facing and the read-destroy flag are read from
 * and written to GifSettings.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.utils.camera.CameraRecorder;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoPlayer2;
import com.lorvelix.utils.image.BitmapUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.tendcloud.tenddata.TCAgent;

import org.wysaid.view.CameraRecordGLSurfaceView;
import org.wysaid.view.SimplePlayerGLSurfaceView;

public class MediaViewForMsg extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final int LONGCLICK = 1;
    private static final String TAG = "MediaViewForMsg";
    /**
     * Created at the end of initUI and set to null by destroy. The preview, focus, filter and
     * recording calls all go through it.
     */
    CameraRecorder mCameraController;

    /**
     * Camera preview surface. onClickVideo pauses it once a recording stops, so that
     * mVideoPlayView can show the clip instead.
     */
    CameraRecordGLSurfaceView mGLSurfaceView;
    SimplePlayerGLSurfaceView mVideoPlayView;

    protected View mMediaLayout;
    protected PorterShapeImageView mDisplayCamera;
    protected ImageView mCameraBtn, mAlbumsBtn, mVideoBtn, mMediaCloseBtn, mSwitchCamera;
    protected TextView mTipForReaddestroy, mVideoTxtAlert, mVideo_timer_text;
    protected SeekBar mVideoSeekBar;
    protected CheckBox mReaDestroyBox;

    Context mContext;

    VideoPlayer2 mVideoPlayer;

    /**
     * Dialog that holds every button. initMediaDialog creates it once, and destroy cancels it and
     * sets it to null.
     */
    Dialog mDialogLayout;
    /**
     * Camera-settings prompt. It is built on the first failure and shown again on any later
     * failure.
     */
    Dialog cdialog;

    private RelativeLayout mRelativeLayout;
    private View mRoot;

    protected int mCameraBtnStatus = 0;// 0 初始化，1状态为点中，2状态为弹起
    /**
     * Statuses 4, 5 and 6 are set only by onClickVideo and reCordVideoErr. The touch handler sets
     * only 0, 1 and 2.
     */
    protected int mVideoBtnStatus = 0;// 0 初始化，1状态为点中，2状态为弹起 4视频录制 5点击完成按钮 6结束

    /**
     * Incremented on each ACTION_DOWN of the video button and reset to 0 by OpenMediaMenu.
     */
    protected int mVideoBtnClickTime = 0;
    /**
     * onClickVideo clears this flag. After that, onTouchVideo ignores new gestures unless a video
     * gesture is already in progress. Later taps then reach onClickVideo only through the click
     * listener.
     */
    protected boolean isTouchAbleVideo = true;
    /**
     * Cleared when a held video press is released and the path is delivered. onClickVideo returns
     * at once while it is false.
     */
    protected boolean isClickAbleVideo = true;
    protected int mAlbumsBtnStatus = 0;
    /**
     * Toggled by startRecordVideo, so a second call stops the recording instead of starting one.
     */
    private boolean mRecording = false;
    /**
     * One-shot guards that keep a second album or photo request from running until OpenMediaMenu
     * resets them.
     */
    private boolean isGoingToThum = false;
    private boolean isTakePicing = false;
    ImageView imageview_l, imageview_r;
    /**
     * Passed only to the last retract animation in closeMediaMenu, so the dialog is dismissed
     * after the buttons have slid back.
     */
    private MyHideMediaListener mHideMediaListener = new MyHideMediaListener();

    boolean mIsFrontCamera = true;

    /**
     * Set each time a recording starts. The playback and send steps read it afterwards.
     */
    protected String mVideoPath;

    /**
     * Implemented by the host to receive a picked or recorded result, or a change of the
     * read-destroy checkbox.
     */
    public interface MediaCallBack {
        void OnTakePicture(String data);

        void OnGotPictureFromThrom();

        void OnToTackPicInFullScreen();

        void OnCancle();

        void OnGotVideo(String filePath);

        void OnChangeReadDestroy(boolean checkedState);
    }

    MediaCallBack mMediaCallBack;

    public void setMediaCallBack(MediaCallBack callBack) {
        mMediaCallBack = callBack;
    }

    /**
     * root is cast to FrameLayout, so it must be one. Only this constructor attaches the inflated
     * layout to a parent.
     */
    public MediaViewForMsg(Context context, View root) {
        super(context);
        mRoot = root;
        mContext = context;
        initUI();
    }

    public MediaViewForMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public MediaViewForMsg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();

    }

    /**
     * Filter strength shared with the seek bar, which uses a 0–120 scale: 0.5 shows as progress
     * 60.
     */
    float intensity = 0.5f;
    int modulus = 0;
    boolean isMoving = false;
    float positionX = 0.0f;
    float positionY = 0.0f;

    @SuppressLint("InflateParams")
    public void initUI() {

        // If the stored value is missing or is not a float, intensity keeps its default of 0.5.
        try {
            Object setting = GifSettings.getInstance().getSetting("intensity");

            if (setting != null) {
                String result = setting.toString();
                intensity = Float.parseFloat(setting.toString());
            }

        } catch (Exception e) {

        }

        Object setting = GifSettings.getInstance().getSetting("camera_front");

        if (setting != null) {
            mIsFrontCamera = (Boolean) setting;
        }

        mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.media_view_for_msg_layout, null);

        mGLSurfaceView = (CameraRecordGLSurfaceView) mRelativeLayout.findViewById(R.id.camera_view);
        // Applied before the camera is created, so the preview opens with the facing that was last
        // saved.
        mGLSurfaceView.presetCameraForward(mIsFrontCamera);
        mGLSurfaceView.setOnClickListener(this);
        mGLSurfaceView.setOnCreateCallback(new CameraRecordGLSurfaceView.OnCreateCallback() {

            @Override
            public void createOK() {
                // 相机打开失败时提示检查相机权限设置
                final Runnable showCameraSettingDialog = new Runnable() {
                    @Override
                    public void run() {
                        if (cdialog == null) {
                            // The prompt's button dismisses the prompt and closes the panel, so a
                            // camera that cannot open leaves nothing on screen.
                            cdialog = DialogUtils.generateDialog(mContext,
                                    mContext.getResources().getString(R.string.verification_camera_setting),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (cdialog != null) {
                                                cdialog.dismiss();
                                            }
                                            closeMediaMenu();
                                        }
                                    });
                        }
                        cdialog.show();
                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(700);
                            mCameraController.setFilterIndex(1);
                            mCameraController.startPreview();
                        } catch (Exception e) {
                            post(showCameraSettingDialog);
                        } catch (UnsatisfiedLinkError link) {
                            post(showCameraSettingDialog);
                        }
                    }
                }).start();
            }
        });

        mGLSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mVideoPlayView = (SimplePlayerGLSurfaceView) mRelativeLayout.findViewById(R.id.video_view);

        mMediaLayout = mRelativeLayout.findViewById(R.id.media_layout);
        mMediaLayout.setOnClickListener(this);

        // The constructors that take an AttributeSet leave mRoot null, so their layout is not
        // attached here.
        if (mRoot != null) {
            ((FrameLayout) mRoot).addView(mRelativeLayout);
        }
        initMediaView();


        // The same mask bitmap is used by the recorder and, flipped, by the video player.
        mCameraController = new CameraRecorder(mContext, mGLSurfaceView,
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.global_dialog_me_video_mask));
        createVideoPlayerIfNeeded();
    }

    /**
     * Does nothing while a player exists. The send step releases the player and sets it to null,
     * and OpenMediaMenu calls this method again to rebuild it. When playback ends, the callback
     * pauses and hides the player view, then calls playPath again with the same path.
     */
    private void createVideoPlayerIfNeeded() {
        if (mVideoPlayer != null) return;
        Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.global_dialog_me_video_mask);
        avatarBitmap = BitmapUtils.flipBitmap(avatarBitmap, 1);

        mVideoPlayer = new VideoPlayer2(mVideoPlayView, true, avatarBitmap,
                new VideoPlayer2.PlayerCallback() {
                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onEnd() {
                        mVideoPlayView.onPause();
                        mVideoPlayView.setVisibility(View.GONE);
                        mVideoPlayer.playPath(mVideoPath);
                    }
                });
    }

    /**
     * Creates the dialog on first use and calls show only when it is not already showing.
     */
    private void showMediaDialog() {
        if (mDialogLayout == null) {
            initMediaDialog();
        }
        if (!mDialogLayout.isShowing()) {
            mDialogLayout.show();
        }
    }

    @SuppressLint("InflateParams")
    private void initMediaDialog() {
        if (mDialogLayout == null) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.media_dialog_layout, null);
            mDialogLayout = new Dialog(mContext, R.style.TransparentDialog);
            mDialogLayout.setContentView(layout);
            // Cancelling the dialog, for example with Back, runs closeMediaMenu so that the
            // buttons slide back.
            mDialogLayout.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeMediaMenu();
                }
            });

        }
    }

    /**
     * Calling cancel here also fires the onCancel listener, which calls closeMediaMenu again. That
     * second pass ends here without another cancel, because the dialog is no longer showing.
     */
    private void hideMediaDialog() {
        if (mDialogLayout != null && mDialogLayout.isShowing()) {
            mDialogLayout.cancel();
        }
    }

    /**
     * Wires each dialog control to this view or to its own listener and restores the saved
     * read-destroy state. It depends on initMediaDialog having created mDialogLayout.
     */
    private void initMediaView() {
        initMediaDialog();
        mCameraBtn = (ImageView) mDialogLayout.findViewById(R.id.camera_btn);

        mDialogLayout.findViewById(R.id.media_layout).setOnClickListener(this);
        mDialogLayout.findViewById(R.id.previewLayout).setOnClickListener(this);

        // A pinch focuses on the midpoint between the fingers and passes the scale factor on.
        // onScale returns false, so the detector keeps measuring against the span at the start of
        // the gesture, not the previous event. On release the factor resets to 1.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mCameraController.focusOnPoint((int) detector.getFocusX(), (int) detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mCameraController.setFocusScaleFactor(detector.getScaleFactor());
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mCameraController.setFocusScaleFactor(1);
            }
        });
        // Every touch on the preview is consumed and fed only to the pinch detector.
        mDialogLayout.findViewById(R.id.previewLayout).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                return true;
            }
        });
        // The camera and album buttons get only touch handling. The video button also gets a click
        // listener, and it is what lets quick taps go through onClickVideo.
        mCameraBtn.setOnTouchListener(this);

        mAlbumsBtn = (ImageView) mDialogLayout.findViewById(R.id.albums_btn);
        mAlbumsBtn.setOnTouchListener(this);

        mVideoBtn = (ImageView) mDialogLayout.findViewById(R.id.video_btn);
        mVideoBtn.setOnClickListener(this);
        mVideoBtn.setOnTouchListener(this);

        mMediaCloseBtn = (ImageView) mDialogLayout.findViewById(R.id.media_close_btn);
        mMediaCloseBtn.setOnClickListener(this);
        mMediaCloseBtn.setEnabled(false);

        mSwitchCamera = (ImageView) mDialogLayout.findViewById(R.id.switch_camera);
        mSwitchCamera.setOnClickListener(this);

        BitmapUtils.displayAvatar(
                (ImageView) mDialogLayout.findViewById(R.id.avatar),
                CurrentUser.getUserInfo().gender,
                CurrentUser.getUserInfo().avatar);

        mVideo_timer_text = (TextView) mDialogLayout.findViewById(R.id.video_timer_text);

        mVideoSeekBar = (SeekBar) mDialogLayout.findViewById(R.id.seekBar);
        // Converts intensity to the 0–120 seek scale by multiplying by 120.
        mVideoSeekBar.setProgress((int) (intensity * 120));
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to 0–1 and applies it to the live filter: progress 90 gives
                // 0.75.
                intensity = progress / 120.0f * 1.0f;
                mCameraController.setFilterIntensity(intensity);
            }
        });

        imageview_l = (ImageView) mDialogLayout.findViewById(R.id.imageview_l);
        imageview_l.setOnClickListener(this);
        imageview_r = (ImageView) mDialogLayout.findViewById(R.id.imageview_r);
        imageview_r.setOnClickListener(this);

        mReaDestroyBox = ((CheckBox) mDialogLayout.findViewById(R.id.readestroy_box));

        boolean readdestroy = false;
        Object obj = GifSettings.getInstance().getSetting("readdestroy");
        if (obj != null) {
            readdestroy = (Boolean) obj;
            // The saved state is restored before the change listener is attached below, so
            // restoring it does not notify the host or show the tip.
            mReaDestroyBox.setChecked(readdestroy);
        }
        mTipForReaddestroy = (TextView) mDialogLayout.findViewById(R.id.tip_for_readdestroy);

        mReaDestroyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Dereferences mMediaCallBack directly, so the callback must already be set when
                // the checkbox can be toggled.
                mMediaCallBack.OnChangeReadDestroy(isChecked);
                ToastShow(isChecked);
            }
        });

        mVideoTxtAlert = ((TextView) mDialogLayout.findViewById(R.id.video_txt_alert));

    }

    /**
     * Shows the on or off hint and fades it. Both alpha animations start together inside one set
     * rather than one after the other. The fade to zero takes 2 s, and fill-after keeps the end
     * state.
     */
    public void ToastShow(boolean open) {

        if (open)
            mTipForReaddestroy.setText(R.string.open_1h);
        else
            mTipForReaddestroy.setText(R.string.close_1h);

        mTipForReaddestroy.setVisibility(View.VISIBLE);

        AlphaAnimation alphain = new AlphaAnimation(0.8f, 1f);
        alphain.setDuration(5000);

        AlphaAnimation alphaout = new AlphaAnimation(1f, 0f);
        alphaout.setDuration(2000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphain);
        animationSet.addAnimation(alphaout);
        animationSet.setFillAfter(true);

        mTipForReaddestroy.startAnimation(animationSet);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        if (mTouchId != 0) {
            switch (mTouchId) {
                case 1:
                    flag = onTouchCamera(event);
                    break;

                case 2:
                    flag = onTouchAlbums(event);
                    break;

                case 3:
                    flag = onTouchVideo(event);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.camera_btn:
                    flag = onTouchCamera(event);
                    break;

                case R.id.albums_btn:
                    flag = onTouchAlbums(event);
                    break;

                case R.id.video_btn:
                    flag = onTouchVideo(event);
                    break;

                default:
                    break;
            }
        }

        return flag;
    }

    private boolean onTouchVideo(MotionEvent event) {
        // Once a video has started, isTouchAbleVideo is false, so a new tap returns here and
        // leaves mVideoBtnStatus alone. The tap then reaches onClickVideo as a click with status 4
        // or 5.
        if (isTouchAbleVideo == false && mTouchId != 3) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVideoBtnClickTime++;
            mTouchId = 3;
            mVideoBtnStatus = 0;
            mVideoBtn.setImageResource(R.drawable.chat_btn_video_press);
            int upHeight = SystemUtils.dpToPx(mContext, 162);
            int leftHeight = SystemUtils.dpToPx(mContext, 9);

            // Slides the button 162 dp left and 9 dp up. If the finger is still down when the
            // slide ends, status is still 0. onClickVideo then matches none of its branches, so
            // its only effect is clearing isTouchAbleVideo, and status becomes 1.
            animToPressed(mVideoBtn, -upHeight, -leftHeight, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mVideoBtnStatus == 0) {
                        onClickVideo();
                        mVideoBtnStatus = 1;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            setAlertText(true, R.id.video_txt_alert);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouchId = 0;
            if (mVideoBtnStatus == 1) {
                isClickAbleVideo = false;
                mMediaCallBack.OnGotVideo(mVideoPath);
                closeMediaMenu();
            } else {
                mVideoBtnStatus = 2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isInCancleBox(2, event)) {
            }
        }
        return false;
    }

    /**
     * Lifting the finger after the 115 dp diagonal slide has finished opens the album. Lifting it
     * earlier only marks status 2. It returns true, so no click is raised.
     */
    private boolean onTouchAlbums(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchId = 2;
            mAlbumsBtnStatus = 0;
            mAlbumsBtn.setImageResource(R.drawable.chat_btn_albums_press);
            int upHeight = SystemUtils.dpToPx(mContext, 115);
            int leftHeight = SystemUtils.dpToPx(mContext, 115);

            animToPressed(mAlbumsBtn, -leftHeight, -upHeight, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mAlbumsBtnStatus == 0) mAlbumsBtnStatus = 1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            setAlertText(true, R.id.albums_txt_alert);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouchId = 0;
            if (mAlbumsBtnStatus == 1) {
                sureGotoAlbum();
            } else {
                mAlbumsBtnStatus = 2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isInCancleBox(1, event)) {

            }
        }
        return true;
    }

    /**
     * getX and getY are relative to the touched view and are compared with raw pixel thresholds.
     * upHeight holds Y and leftHeight holds X. With box 1, a point at (450, 420) is inside, and
     * (450, 380) is not.
     */
    private boolean isInCancleBox(int touchId, MotionEvent event) {
        boolean flag = false;

        float upHeight = event.getY();
        float leftHeight = event.getX();
        switch (touchId) {
            case 0:
                if (leftHeight > 0 && upHeight > 500) {
                    flag = true;
                }
                break;
            case 1:
                if (leftHeight > 400 && upHeight > 400) {
                    flag = true;
                }
                break;
            case 2:
                if (leftHeight > 500 && upHeight > 0) {
                    flag = true;
                }
                break;
            default:
                break;
        }

        return flag;
    }

    /**
     * The same press pattern as albums: if the finger lifts only after the slide has finished,
     * takePicture runs.
     */
    private boolean onTouchCamera(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchId = 1;
            mCameraBtnStatus = 0;
            mCameraBtn.setImageResource(R.drawable.chat_btn_camera_press);
            int upHeight = SystemUtils.dpToPx(mContext, 162);
            int leftHeight = SystemUtils.dpToPx(mContext, 9);
            setAlertText(true, R.id.camera_txt_alert);

            // x receives -leftHeight, so the camera button moves 9 dp left and 162 dp up.
            animToPressed(mCameraBtn, -leftHeight, -upHeight, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCameraBtnStatus == 0) mCameraBtnStatus = 1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouchId = 0;
            if (mCameraBtnStatus == 1) {
                takePicture();
            } else {
                mCameraBtnStatus = 2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isInCancleBox(0, event)) {

            }
        }
        return true;
    }

    /**
     * 打开聊天面板拍照或录小视频之类
     */
    public void OpenMediaMenu() {
        TCAgent.onEvent(mContext.getApplicationContext(), "QDEvent_Message_Chat_Picture_Shoot");
        // The message list is hidden only when the host is a MsgBaseActivity.
        if (getContext() instanceof MsgBaseActivity) {
            ((MsgBaseActivity) getContext()).hideMsgLv();
            ((MsgBaseActivity) getContext()).applyStatusBarStyle(true);
        }

        showMediaDialog();
        mCameraBtnStatus = 0;
        mVideoBtnStatus = 0;
        mVideoBtnClickTime = 0;
        mAlbumsBtnStatus = 0;
        isTouchAbleVideo = true;
        isClickAbleVideo = true;
        mRecording = false;
        isGoingToThum = false;
        isTakePicing = false;
        mCameraBtn.setImageResource(R.drawable.chat_btn_camera);
        mAlbumsBtn.setImageResource(R.drawable.chat_btn_albums);
        mVideoBtn.setImageResource(R.drawable.chat_btn_video);

        animCameraBtn(true, null);
        animAlbumBtn(true, null);
        animVideoBtn(true, null);

        mMediaLayout.setVisibility(View.VISIBLE);
        mSwitchCamera.setVisibility(View.VISIBLE);
        mReaDestroyBox.setVisibility(View.VISIBLE);
        imageview_l.setVisibility(View.VISIBLE);
        imageview_r.setVisibility(View.VISIBLE);
        createVideoPlayerIfNeeded();

        mCameraController.startPreview();
    }

    /**
     * 关闭面板
     */
    public void closeMediaMenu() {
        setAlertText(false, R.id.camera_txt_alert);
        setAlertText(false, R.id.albums_txt_alert);
        setAlertText(false, R.id.video_txt_alert);

        animCameraBtn(false, null);
        animAlbumBtn(false, null);
        mVideoSeekBar.setVisibility(GONE);
        animVideoBtn(false, mHideMediaListener);

    }

    /**
     * Shows the button, then moves it 7 dp left and 154 dp up. Hiding moves it back to offset 0,0.
     * The album button uses 109 dp on both axes, and the video button uses 154 dp left and 7 dp
     * up.
     */
    private void animCameraBtn(boolean showFlag, MsgMediaViewUtils.AnimListener listener) {
        int upHeight = SystemUtils.dpToPx(mContext, 154);
        int leftHeight = SystemUtils.dpToPx(mContext, 7);

        if (showFlag) {
            mCameraBtn.setVisibility(View.VISIBLE);
            MsgMediaViewUtils.moveView(mCameraBtn, showFlag, -leftHeight, -upHeight, listener);
        } else {
            MsgMediaViewUtils.moveView(mCameraBtn, showFlag, 0, 0, listener);
        }
    }

    private void animAlbumBtn(boolean showFlag, MsgMediaViewUtils.AnimListener listener) {
        int upHeight = SystemUtils.dpToPx(mContext, 109);
        int leftHeight = SystemUtils.dpToPx(mContext, 109);

        if (showFlag) {
            mAlbumsBtn.setVisibility(View.VISIBLE);
            MsgMediaViewUtils.moveView(mAlbumsBtn, showFlag, -leftHeight, -upHeight, listener);
        } else {
            MsgMediaViewUtils.moveView(mAlbumsBtn, showFlag, 0, 0, listener);
        }
    }

    private void animVideoBtn(boolean showFlag, MsgMediaViewUtils.AnimListener listener) {
        int upHeight = SystemUtils.dpToPx(mContext, 7);
        int leftHeight = SystemUtils.dpToPx(mContext, 154);

        if (showFlag) {
            mVideoBtn.setVisibility(View.VISIBLE);
            MsgMediaViewUtils.moveView(mVideoBtn, showFlag, -leftHeight, -upHeight, listener);
        } else {
            MsgMediaViewUtils.moveView(mVideoBtn, showFlag, 0, 0, listener);
        }
    }

    /**
     * Does nothing until the dialog exists.
     */
    private void setAlertText(boolean showFlag, int id) {
        if (mDialogLayout != null)
            getAlphaAnim((TextView) mDialogLayout.findViewById(id), showFlag);
    }

    /**
     * Hiding is immediate. Showing fades in over 200 ms, and the view becomes visible when the
     * fade starts.
     */
    private void getAlphaAnim(final View view, final boolean bo) {

        if (!bo) {
            view.setVisibility(View.INVISIBLE);
        } else {
            Animation alpha;
            if (bo) {
                alpha = new AlphaAnimation(0f, 1f);
            } else {
                alpha = new AlphaAnimation(1f, 0f);
            }
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (bo)
                        view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!bo)
                        view.setVisibility(View.INVISIBLE);
                }
            });
            alpha.setDuration(200);
            view.startAnimation(alpha);
        }
    }

    /**
     * 按钮按下时平移到指定位置
     *
     * @param layout
     * @param x
     * @param y
     */
    private void animToPressed(View layout, float x, float y, Animator.AnimatorListener listener) {
        PropertyValuesHolder px = PropertyValuesHolder.ofFloat("translationX", x);
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat("translationY", y);

        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(layout, px, py);
        animation.setDuration(200);
        animation.start();

        if (listener != null) {
            animation.addListener(listener);
        }
    }

    /**
     * State chain. Status 2 hides the other controls and starts recording (status 4). Status 4
     * stops the recording, pauses the camera and plays the clip (status 5). Status 5 releases the
     * player, delivers the path and closes (status 6). Any other status changes nothing except
     * clearing isTouchAbleVideo.
     */
    protected void onClickVideo() {
        if (isClickAbleVideo == false) return;
        isTouchAbleVideo = false;
        if (mVideoBtnStatus == 2) {

            animCameraBtn(false, null);
            animAlbumBtn(false, null);

            mVideoSeekBar.setVisibility(View.VISIBLE);
            mSwitchCamera.setVisibility(View.GONE);

            mReaDestroyBox.setVisibility(GONE);
            imageview_l.setVisibility(GONE);
            imageview_r.setVisibility(GONE);

            mCameraController.setFilterIndex(1);

            startRecordVideo();
            mVideoTxtAlert.setText(R.string.stop);
            mVideoBtn.setImageResource(R.drawable.chat_btn_end);

            mVideoBtnStatus = 4;

            TCAgent.onEvent(mContext.getApplicationContext(), "QDEvent_Message_Chat_Video_Shoot");

        } else if (mVideoBtnStatus == 4) {
            mVideoBtnStatus = 5;
            mVideoBtn.setImageResource(R.drawable.chat_btn_send_b);
            // If CameraRecorder runs this Runnable, the panel shows the too-short message and
            // closes through reCordVideoErr(1).
            mCameraController.stopRecording(new Runnable() {

                @Override
                public void run() {
                    reCordVideoErr(1);
                }
            });

            mVideoTxtAlert.setText(R.string.send);
            mGLSurfaceView.onPause();
            mVideoPlayView.setVisibility(View.VISIBLE);
            mVideoPlayer.playPath(mVideoPath);

        } else if (mVideoBtnStatus == 5) {
            mVideoBtnStatus = 6;

            // The player is released before the host receives the path. OpenMediaMenu creates a
            // new one on the next opening.
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;
            }

            mMediaCallBack.OnGotVideo(mVideoPath);
            closeMediaMenu();
            TCAgent.onEvent(mContext.getApplicationContext(), mIsFrontCamera ? "QDEvent_Message_Chat_Video_SendFront" : "QDEvent_Message_Chat_Video_SendBack");
        }
    }

    /**
     * Retracts the camera and video buttons. After the video slide ends, the host is told to open
     * the album and the dialog is cancelled, and that cancel also runs closeMediaMenu.
     */
    final void sureGotoAlbum() {
        if (isGoingToThum == false) {
            isGoingToThum = true;
            animCameraBtn(false, null);
            animVideoBtn(false, new MsgMediaViewUtils.AnimListener() {
                @Override
                public void onEnd() {
                    mMediaCallBack.OnGotPictureFromThrom();
                    hideMediaDialog();
                }
            });
        }
    }

    /**
     * The same sequence as the album path, except that the album button is retracted and the host
     * is asked for a full-screen shot.
     */
    final void takePicture() {
        if (isTakePicing == false) {
            isTakePicing = true;
            animAlbumBtn(false, null);
            animVideoBtn(false, new MsgMediaViewUtils.AnimListener() {

                @Override
                public void onEnd() {
                    mMediaCallBack.OnToTackPicInFullScreen();
                    hideMediaDialog();
                }
            });
        }
    }

    /**
     * Each call starts or stops a recording. The path is the current user's video file base plus
     * ".mp4". The seek-bar intensity is pushed first so the recording uses it.
     */
    private void startRecordVideo() {
        if (mRecording == false) {
            mRecording = true;
            mVideoPath = FileUtils.getVideoFileBase(CurrentUser.getUser().jid) + ".mp4";
            mCameraController.setFilterIntensity(intensity);
            mCameraController.startRecording(mVideoPath, new CameraRecorder.RecordCallback() {
                @Override
                public void onDone(int duration, String path) {
                }

                @Override
                public void onInfo(int elapsedSeconds) {
                }

                @Override
                public void onError(int argOfOnError) {
                    // Error code -1 leads to the storage message.
                    reCordVideoErr(-1);
                }
            });

        } else {
            mRecording = false;

            mCameraController.stopRecording(new Runnable() {
                @Override
                public void run() {
                    reCordVideoErr(2);
                }
            });
        }

    }

    ScaleGestureDetector mScaleDetector;

    /**
     * Status 6 matches no branch of onClickVideo, so later taps on the video button do nothing
     * until the next OpenMediaMenu. Key -1 shows the storage message, and any other key shows the
     * too-short message. A Toast duration of 0 equals LENGTH_SHORT.
     */
    final void reCordVideoErr(int key) {
        mVideoBtnStatus = 6;
        if (key == -1) {
            Toast.makeText(mContext, "录制失败，请检查是否有sd卡", 0).show();
            System.out.println("录制失败，请检查是否有sd卡");
        } else {
            Toast.makeText(mContext, "录制视频时间过短", 0).show();
            System.out.println("录制视频时间过短");
        }

        closeMediaMenu();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.switch_camera:

                // The new facing is saved, so initUI opens the same camera next time.
                mCameraController.switchCamera();
                mIsFrontCamera = !mIsFrontCamera;
                GifSettings.getInstance().setSetting("camera_front", mIsFrontCamera);

                break;
            case R.id.media_layout:
                // Tapping outside the buttons cancels only before recording begins. From status 4
                // onward, this tap is ignored.
                if (mVideoBtnStatus < 4) {// 开始录制视频前点击任意地方判定为取消拍摄
                    closeMediaMenu();

                }
                break;
            case R.id.imageview_l:
                // The left arrow passes true and the right arrow passes false to switchFilter.
                mCameraController.switchFilter(true);

                break;
            case R.id.imageview_r:
                mCameraController.switchFilter(false);
                break;

            case R.id.video_btn:
                onClickVideo();
                break;
            case R.id.media_close_btn:
                closeMediaMenu();
                break;
            default:
                break;
        }
    }

    private class MyHideMediaListener implements MsgMediaViewUtils.AnimListener {

        @Override
        public void onEnd() {
            hideMediaDialog();
        }

    }

    /**
     * Which button owns the current gesture: 0 none, 1 camera, 2 albums, 3 video. Set on
     * ACTION_DOWN and cleared on ACTION_UP.
     */
    int mTouchId = 0;

    /**
     * Releases the camera, the dialog and the player, and sets each to null. Cancelling the dialog
     * also fires its onCancel listener, which runs closeMediaMenu.
     */
    public void destroy() {
        if (mCameraController != null) {
            mCameraController.destroy();
            mCameraController = null;
        }
        if (mDialogLayout != null) {
            mDialogLayout.cancel();
            mDialogLayout = null;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

    }

    public void onResume() {

    }

    public void onPause() {

    }
}
