/*
 * Runs a camera screen on a GL preview that takes a photo on tap, records video while the shutter
 * is held, and can capture GIF thumbnails. onCreate reads the launch extras and wires the views.
 * onResume restarts the preview, and onPause releases the camera and saves the beauty level and
 * filter name to prefs. Saved photos and album picks in mode 5 reach the handler as message 1001,
 * with the file path in obj. The flags capturing, recording, startPending and focusBusy stop a
 * capture, recording or focus from being started twice. The handler is registered with both
 * NotifierRegistry observables in onCreate and unregistered in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.cache.ThumbnailCache;
import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.display.RoundedBitmapDisplayer2;
import com.lorvelix.model.CaptureMode;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.filter.AnimatedPanel;
import com.lorvelix.ui.filter.BeautyFilterMenu;
import com.lorvelix.ui.filter.FilterMenu2;
import com.lorvelix.ui.tools.CameraDeviceConfig;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.CameraFocusView;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.UGCGestureListener;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.platformtools.Log;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;

import org.wysaid.trackingEffects.CGETrackingEffectCommon;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class UGCCameraActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Static, so they are shared by all instances. onCreate lowers them to 360x640 when
     * CameraDeviceConfig reports the camera enabled, and it never sets them back to 720x1280.
     */
    static int recordWidth = 720;
    static int recordHeight = 1280;

    CameraRecordGLSurfaceView cameraView;

    View bottomBar;
    ImageView flashButton, flashForeground, takeButtonFront, takeButtonBehind;
    ImageView musicButton;
    CircleProgressBar progressBar;

    String lastPhotoPath;
    String videoPath;

    long recordStartTime;
    int frameCounter;
    Dialog dialog;

    boolean pressed;
    boolean pendingFlag;
    /**
     * recording must be true before pauseRecording or finishRecording will end a recording.
     * startPending is set before cameraView.startRecording and is cleared here only on
     * IOException.
     */
    boolean recording;
    boolean startPending;
    boolean resumed;
    boolean wasPaused;

    /**
     * Taken from the "mode" extra, and it decides what an album pick does in onActivityResult. 4
     * returns the pick to the caller, 5 posts it as message 1001, and any other value opens
     * UGCSelectActivity.
     */
    int requestMode = 4;
    int filterIndex = 0;
    String filterName;

    private boolean cameraBack = true;
    ViewGroup contentContainer;
    private ImageView beautyButton, filterButton, albumFrame;
    private View actionLayout;
    TextView gifText;
    boolean videoEnabled;
    private boolean gifEnabled;
    /**
     * Receives message 1001 from saveBitmap and onActivityResult, and is also the observer
     * registered in onCreate.
     */
    Handler handler = new UgcCameraHandler(this);
    /**
     * takeShot does nothing while this is true.
     */
    boolean capturing = false;
    private boolean blackMode = false;
    private boolean publicMode = false;
    private boolean justSelectSingle = false;
    private CaptureMode captureMode = CaptureMode.NORMAL;
    // 默认值3
    int beautyLevel = 3;
    /**
     * Holds one of the Camera.Parameters flash constants. It reaches the camera only when takeShot
     * or startThumbnailCapture passes it to setFlashLightMode.
     */
    String flashMode;
    ValueAnimator progressAnimator;

    /**
     * Level 0 turns beautify off. Any other level maps linearly to an intensity of level / 5 * 2,
     * so 3 gives 1.2 and 5 gives 2.0. A null Integer throws NullPointerException when it is
     * unboxed for the comparison.
     */
    void applyBeauty(Integer level) {
        if (level == 0) {
            cameraView.enableGlobalBeautify(false);
        } else {
            cameraView.enableGlobalBeautify(true);
            cameraView.setGlobalFilterIntensity(level / 5f * 2f);
        }
    }

    void applyFilter(String name) {
        // Queued on the GL view instead of applied directly, so the effect change runs on the
        // view's render thread.
        cameraView.queueEvent(new TrackingEffectRunnable(this, name));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus gain when tipShown starts false. Setting tipShown
        // afterwards means every later focus change, a gain as well as a loss, goes to
        // pauseRecording.
        if (hasFocus && !tipShown) {
            if (videoEnabled) {
                // Camera setup is delayed by 400 ms and is skipped entirely when video is
                // disabled.
                handler.postDelayed(new CameraSetupRunnable(this), 400);
            }
            tipShown = true;
        } else {
            pauseRecording();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts as the inverse of the "is_check_tip" extra, so passing false there skips the
     * first-focus setup.
     */
    private boolean tipShown;

    int pendingRequest;

    final void showVideoTip() {
        // Counts how many times the tip was shown. At 0 the long text is shown and the count
        // becomes 1. At 1 the short text is shown and the count is left at 1, so this method never
        // raises it past 1. Above 1 nothing is shown.
        int lastCheckTime = PrefsUtils.getInt(this, "qdconfig", "camera_entry_times");
        if (lastCheckTime > 1) {
            return;
        }

        final ViewGroup container = (ViewGroup) cameraView.getParent();
        final View tip = LayoutInflater.from(this).inflate(R.layout.tip_camera, container, false);
        // -1 is MATCH_PARENT, so the inflated tip covers the whole parent of the camera view and
        // catches touches meant for the preview.
        tip.getLayoutParams().height = -1;
        tip.getLayoutParams().width = -1;
        final View contioner = tip.findViewById(R.id.contioner);
        TextView content = (TextView) tip.findViewById(R.id.tv_content);
        content.setTextColor(getResources().getColor(R.color.color_8a8a8a));
        SpannableString spannableString = null;
        if (lastCheckTime == 0) {
            spannableString = new SpannableString("点击拍照，按住录视频");
            // The two spans colour the characters at indices 0–1 and 5–6 of the tip text.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 5, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
            PrefsUtils.putInt(this, "qdconfig", "camera_entry_times", 1);
        } else {
            spannableString = new SpannableString("按住录视频");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        }
        // The inner container stays invisible until AnimationUtil.scaleIn runs on it.
        contioner.setVisibility(View.INVISIBLE);
        container.addView(tip);
        AnimationUtil.scaleIn(0.5f, 1, contioner, 600, 0);
        tip.setOnTouchListener(new OverlayRemoveTouchListener(this, container, tip));
    }

    private void showGifTip() {
        // The counter is incremented before the checks. Stored values 0 and 1 show the tip and
        // store 1 and 2. Stored 2 stores 3 without showing anything. From 3 on, the method returns
        // without writing. So the GIF tip appears at most twice.
        int lastCheckTime = PrefsUtils.getInt(this, "qdconfig", "camera_gif_times");
        lastCheckTime++;
        if (lastCheckTime > 3) {
            return;
        }

        if (lastCheckTime != 3) {
            final ViewGroup container = (ViewGroup) cameraView.getParent();
            final View tip = LayoutInflater.from(this).inflate(R.layout.tip_camera, container, false);
            tip.getLayoutParams().height = -1;
            tip.getLayoutParams().width = -1;
            final View contioner = tip.findViewById(R.id.contioner);
            TextView content = (TextView) tip.findViewById(R.id.tv_content);
            content.setTextColor(getResources().getColor(R.color.color_8a8a8a));
            SpannableString spannableString = new SpannableString("点击拍动图(GIF)");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);


            contioner.setVisibility(View.INVISIBLE);
            container.addView(tip);
            AnimationUtil.scaleIn(0.5f, 1, contioner, 600, 0);
            tip.setOnTouchListener(new OverlayRemoveTouchListenerAlt(this, container, tip));
        }
        PrefsUtils.putInt(this, "qdconfig", "camera_gif_times", lastCheckTime);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_camera);

        boolean useFilterGroup = false;
        if (null != getIntent()) {
            publicMode = getIntent().getBooleanExtra("is_public", false);
            requestMode = getIntent().getIntExtra("mode", 4);
            useFilterGroup = getIntent().getBooleanExtra("jt", false);
            justSelectSingle = getIntent().getBooleanExtra("just_select_single", false);
            blackMode = getIntent().getBooleanExtra("black_mode", false);
            videoEnabled = getIntent().getBooleanExtra("video_enable", true);
            gifEnabled = getIntent().getBooleanExtra("gif_enable", true);
            // A missing extra defaults to true here, so tipShown starts false and the first window
            // focus runs the setup path.
            tipShown = !getIntent().getBooleanExtra("is_check_tip", true);
            cameraBack = getIntent().getBooleanExtra("camera_back", true);
        }
        // Has to run before setFlashMode and the front-camera switch below, because both use
        // flashButton, which is bound here.
        bindTopButtons();

        beautyLevel = PrefsUtils.getInt(this, "qdconfig", "camera_beauty_level", 3);
        filterName = PrefsUtils.getString(this, "qdconfig", "camera_d_filter");

        final int w = getWindowManager().getDefaultDisplay().getWidth();
        int h = getWindowManager().getDefaultDisplay().getHeight();
        if (blackMode) {
            actionLayout = findViewById(R.id.camera_action_layout);
            // Sizes the action area to what is left below the action bar and a square as wide as
            // the screen. On a 1080x1920 screen at density 3, 44 dp is 132 px, giving 1920 - 132 -
            // 1080 = 708 px. saveBitmap crops photos to a square in the same mode.
            actionLayout.getLayoutParams().height = h - SystemUtils.dpToPx(this, 44.0F) - w;
            actionLayout.setBackgroundResource(R.color.color_alpha_15_000000);
            actionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar).setBackgroundResource(R.color.color_alpha_15_000000);
        }


        takeButtonFront = (ImageView) findViewById(R.id.camera_take_btn_front);
        takeButtonBehind = (ImageView) findViewById(R.id.camera_take_btn_behind);
        albumFrame = (ImageView) findViewById(R.id.camera_albums_frame);
        filterButton = (ImageView) findViewById(R.id.camera_btn_filter);
        beautyButton = (ImageView) findViewById(R.id.camera_btn_beauty);
        musicButton = (ImageView) findViewById(R.id.action_music);
        bottomBar = findViewById(R.id.fl_bottom);
        contentContainer = (ViewGroup) findViewById(R.id.fg_contioner);
        progressBar = (CircleProgressBar) findViewById(R.id.progress);
        gifText = (TextView) findViewById(R.id.tv_gif);
        progressBar.setVisibility(View.GONE);
        progressBar.setCircleLine(false);

        albumFrame.setOnClickListener(this);
        filterButton.setOnTouchListener(pressListener);
        beautyButton.setOnTouchListener(pressListener);
        musicButton.setOnTouchListener(pressListener);

        cameraView = (CameraRecordGLSurfaceView) findViewById(R.id.camera_view);
        cameraView.setOnClickListener(this);
        cameraView.presetCameraForward(true);

        if (CameraDeviceConfig.getInstance().isCameraEnabled()) {
            recordWidth = 360;
            recordHeight = 640;
        }

        cameraView.presetRecordingSize(recordWidth, recordHeight);
        // 288x512 in startThumbnailCapture keeps the same 9:16 ratio as this 720x1280 picture
        // size.
        cameraView.setPictureSize(720, 1280, false);
        cameraView.setFitFullView(true);
        cameraView.setZOrderOnTop(false);
        cameraView.setZOrderMediaOverlay(true);
        cameraView.setOnClickListener(this);

        takeButtonFront.setOnTouchListener(gestureListener);

        focusView = (CameraFocusView) findViewById(R.id.camera_focus_view);
        focusView.setOnTouchListener(this);

        // Sets both the icon and the flashMode field, so the first tap on the flash button moves
        // to auto.
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        // The "jt" extra picks between the filter button, backed by FilterMenu2, and the album
        // thumbnail, which LatestPhotoTask fills. filterMenu stays null in the album case.
        if (useFilterGroup) {
            albumFrame.setVisibility(View.GONE);
            filterButton.setVisibility(View.VISIBLE);
            filterMenu = new FilterMenu2(findViewById(R.id.iv_tip));
            filterMenu.dismissListener = tipShowListener;
            filterMenu.selectListener = tipDismissListener;
        } else {
            albumFrame.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.GONE);
            new LatestPhotoTask().execute();
        }

        // Opening on the front camera repeats what the reversal button does: the flash button is
        // hidden and beautify is turned on before switching.
        if (!cameraBack && cameraView.isCameraBackForward()) {
            flashButton.setVisibility(View.GONE);
            cameraView.enableGlobalBeautify(true);
            cameraView.switchCamera();
        }

        beautyMenu = new BeautyFilterMenu();
        // The checked listener is attached to the beauty menu only when GIF capture is allowed.
        if (gifEnabled) {
            beautyMenu.setCheckedListener(new CheckedChangeListener(this), true);
        }
        beautyMenu.dismissListener = tipShowListener;
        beautyMenu.selectListener = tipDismissListener;
        beautyMenu.setSelectedBeauty(1);
        NotifierRegistry.getInstance().cameraObservable.registerObserver(handler);
        NotifierRegistry.getInstance().mediaObservable.registerObserver(handler);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Volume-up is turned into a touch at the centre of the shutter button. KeyEvent and
        // MotionEvent both use 0 for down and 1 for up, so holding the key acts like holding the
        // shutter. Returning true consumes the key, so the volume does not change.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int x = takeButtonFront.getLeft() + takeButtonFront.getWidth() / 2;
            int y = takeButtonFront.getTop() + takeButtonFront.getHeight() / 2;
            MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(), event.getAction(), x, y,
                    event.getMetaState());
            gestureListener.onTouch(takeButtonFront, me);
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Log.i("testKeyEvent", "action:" + event.getAction());
        return super.dispatchKeyShortcutEvent(event);
    }


    private void bindTopButtons() {
        ((ImageView) findViewById(R.id.action_close)).setOnTouchListener(pressListener);
        ((ImageView) findViewById(R.id.action_reversal)).setOnTouchListener(pressListener);
        flashButton = (ImageView) findViewById(R.id.action_flash);
        flashButton.setOnTouchListener(pressListener);
        flashForeground = (ImageView) findViewById(R.id.iv_forground_flash);
    }

    /**
     * Auto, torch and off each get their own icon. Any other value, null included, is stored but
     * leaves the icon unchanged.
     */
    final void setFlashMode(String mode) {
        if (Camera.Parameters.FLASH_MODE_AUTO.equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_btn_flash_a);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_btn_flash_o);
        } else if (Camera.Parameters.FLASH_MODE_OFF.equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_btn_flash_c);
        }
        flashMode = mode;
    }

    @Override
    protected void onResume() {
        cameraView.onResume();
        cameraView.setOnCreateCallback(new CameraCreateCallback(this));
        handler.postDelayed(new UgcMusicStateRunnable(this), 300);
        super.onResume();
    }

    @Override
    protected void onPause() {
        cameraView.release(new UgcCameraReleaseCallback(this));
        cameraView.onPause();
        Log.i("testlife", "onPause");
        PrefsUtils.putInt(this, "qdconfig", "camera_beauty_level", beautyLevel);
        PrefsUtils.putString(this, "qdconfig", "camera_d_filter", filterName);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().cameraObservable.unRegisterObserver(handler);
        NotifierRegistry.getInstance().mediaObservable.unRegisterObserver(handler);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_take_btn:
                takeShot();
                break;
            case R.id.action_close:
                finish();
                break;
            case R.id.action_flash:

                // Cycles auto → torch → off → auto. An unknown or null mode resets to off.
                if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                } else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                } else {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                }
                setFlashMode(flashMode);
                LogUtil.verbose("UGCCameraActivity", "mFlashMode:" + flashMode);
                break;
            case R.id.action_reversal:
                // Leaving the back camera hides the flash button and turns beautify on. Returning
                // to it restores both.
                if (cameraView.isCameraBackForward()) {
                    flashButton.setVisibility(View.GONE);
                    cameraView.enableGlobalBeautify(true);
                    cameraView.switchCamera();
                } else {
                    flashButton.setVisibility(View.VISIBLE);
                    cameraView.enableGlobalBeautify(false);
                    cameraView.switchCamera();
                }
                break;
            case R.id.camera_albums_frame:
                final Intent albumIntent = new Intent(this, PickerAlbumActivity.class);
                // The album opens in mode 12 for a single pick and mode 10 otherwise. Its answer
                // comes back as request 101.
                albumIntent.putExtra("mode", justSelectSingle ? 12 : 10);
                this.startActivityForResult(albumIntent, 101);
                break;
        }
    }


    final void switchToGif() {
        captureMode = CaptureMode.GIF;
        // The GIF tip counter advances on every switch into GIF mode, so the tip stops appearing
        // after a few switches.
        showGifTip();
        takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif);
    }

    final void switchToNormal() {
        captureMode = CaptureMode.NORMAL;
        takeButtonFront.setImageResource(R.drawable.camera_btn_take);
    }

    final boolean isGifMode() {
        return captureMode == CaptureMode.GIF;
    }

    final void takeShot() {
        if (!capturing) {
            // Set before the camera check and never cleared in this method, so repeated calls do
            // nothing until the flag is reset.
            capturing = true;
            final long start = System.currentTimeMillis();
            if (null == cameraView.cameraInstance()) {
                showToast("没有打开相机权限");
            } else {
                cameraView.setFlashLightMode(flashMode);
                // The start time is handed to the callback together with the activity.
                cameraView.takeShot(new UgcTakePictureCallback(this, start));
                if(cameraView.isCameraBackForward()){
                    TCAgent.onEvent(getApplicationContext(),"QDEvent_Message_GroupPicture_TakeBack");
                }else{
                    TCAgent.onEvent(getApplicationContext(),"QDEvent_Message_GroupPicture_TakeFront");
                }
            }
        }
    }


    void saveBitmap(Bitmap bmp) {
        if (bmp != null) {
            // Turns the light off as soon as a bitmap arrives, whatever flashMode was used for the
            // shot.
            cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
            String tmpPath = "camera_" + System.currentTimeMillis() + ".jpg";
            // In private mode the file name is replaced by its MD5. In public mode the saved
            // file is scanned so the gallery picks it up.
            if (!publicMode) {
                tmpPath = Md5Utils.md5(tmpPath);
            }
            if (blackMode) {
                bmp = BitmapUtils.cropSquare(bmp, true);
            }

            // The directory is prefixed after hashing, so only the file name is replaced by the
            // MD5.
            tmpPath = FileUtils.getPhotoDir() + tmpPath;
            BitmapUtils.saveBitmapAsJpeg(bmp, tmpPath);
            // The bitmap is recycled once it has been written, so callers must not use it after
            // this call.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }

            if (publicMode) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                        tmpPath
                }, null, null);
            }

            // Uses the same what code, 1001, and the same path in obj, as an album pick in mode 5,
            // so both take one handler path.
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = tmpPath;
            msg.arg1 = 0;
            if (handler != null) {
                handler.sendMessageDelayed(msg, 0l);
            }
        }
    }

    final void startThumbnailCapture() {
        if (null == cameraView.cameraInstance()) {
            showToast("没有打开相机权限");
        } else {
            cameraView.setFlashLightMode(flashMode);
            int nWidth = 288;
            int nHeight = 512;
            LogUtil.verbose("UGCCameraActivity", "bitmap width >>> " + nWidth);
            LogUtil.verbose("UGCCameraActivity", "bitmap height >>> " + nHeight);
            // The cache is cleared before each clipping run, so the thumbnails collected start
            // empty.
            ThumbnailCache.getInstance().clear();
            cameraView.startThunbnailCliping(nWidth, nHeight, null, new UgcThumbnailCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101: {
                if (data != null) {
                    // The album's multi pick (mode 10) hands its pictures back as "imgs"; the
                    // camera goes on with the first one as "path".
                    if (data.getStringExtra("path") == null && data.getStringArrayListExtra("imgs") != null
                            && !data.getStringArrayListExtra("imgs").isEmpty()) {
                        data.putExtra("path", data.getStringArrayListExtra("imgs").get(0));
                    }
                    // In mode 4 the album result, with "path" filled in, is passed straight back
                    // to the caller and the camera closes.
                    if (requestMode == 4) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else if (requestMode == 5) {
                        // When the caller set "eajb", the pick is returned as in mode 4 instead of
                        // being posted as message 1001.
                        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("eajb", false)) {
                            setResult(Activity.RESULT_OK, data);
                            finish();
                            return;
                        }
                        final String path = data.getStringExtra("path");
                        Message msg = Message.obtain();
                        msg.what = 1001;
                        msg.obj = path;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        // In other modes this activity stays open under UGCSelectActivity, which
                        // receives the path, data_type 0 and the same mode.
                        final Intent intent = new Intent(this, UGCSelectActivity.class);
                        intent.putExtra("path", data.getStringExtra("path"));
                        intent.putExtra("data_type", (byte) 0);
                        intent.putExtra("mode", requestMode);
                        startActivity(intent);
                    }
                }
            }
            break;
            case 102: {
                // Only RESULT_OK (-1) and the codes 1 and 3 are forwarded and close the camera.
                // Any other result code from request 102 leaves the camera open.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    case 1:
                    case 3:
                        setResult(resultCode, data);
                        finish();
                        break;
                }

            }
            break;
            default: {
                // Any request code other than 101 and 102 forwards its result unchanged and closes
                // the camera.
                setResult(resultCode, data);
                finish();
            }
            break;

        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isForbitSingleClick = false;

        // Runs on every touch routed here, before the view id is checked.
        CGETrackingEffectCommon.resetFaceMesh();

        switch (v.getId()) {
            case R.id.camera_focus_view:
                // While a focus is in progress, further taps are ignored.
                if (!focusBusy) {
                    focusBusy = true;
                    float x = event.getRawX();
                    float y = event.getRawY();

                    int currentX = (int) x;
                    int currentY = (int) y;
                    focusView.showView(currentX, currentY);
                    focusView.setResult(false);
                    focusView.setAnimationListener(new UgcAnimationEndListener(this));
                    // Raw screen coordinates are divided by the view's size to give a 0–1 point. A
                    // tap at (540, 960) on a 1080x1920 view gives (0.5, 0.5). The result matches
                    // the tap only when the view starts at the screen's top-left corner.
                    float dx = currentX / (float) v.getWidth();
                    float dy = currentY / (float) v.getHeight();

                    System.out.println("dx ==== " + dx + "dy======" + dy);

                    cameraView.focusAtPoint(dx, dy, new AutoFocusListener(this));
                }
                break;
            default:
                break;
        }

        // Always returns false, so the touch is not consumed.
        return isForbitSingleClick;
    }

    final void startRecording() {
        if (!recording) {
            startPending = true;
            // Named like photos: camera_<millis>.mp4, hashed with MD5 in private mode, and stored
            // in the current user's directory rather than the photo directory.
            videoPath = "camera_" + System.currentTimeMillis() + ".mp4";
            if (!publicMode) {
                videoPath = Md5Utils.md5(videoPath);
            }
            final String dir = FileUtils.getUserDir(CurrentUser.getUser().jid);
            final File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            videoPath = dir + "/" + videoPath;
            File tmpFile = new File(videoPath);
            // Any leftover file is removed and an empty one created before recording. If creation
            // fails, startPending is cleared and cameraView.startRecording is never called.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            try {
                tmpFile.createNewFile();
                cameraView.startRecording(videoPath, new RecordingStartListener(this));
            } catch (IOException e) {
                startPending = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached when window focus changes. If the start is still pending it retries after 100 ms.
     * Otherwise it stops the progress animator and ends the recording with
     * RecordingDeleteListener.
     */
    final void pauseRecording() {
        if (startPending) {
            albumFrame.postDelayed(new CameraRestartRunnable(this), 100);
        } else {
            if (recording) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.cancel();
                }
                cameraView.endRecording(new RecordingDeleteListener(this));
            }
        }
    }

    /**
     * Has the same structure as pauseRecording, but a pending start schedules CameraResetRunnable
     * and the end goes to RecordingEndListener.
     */
    final void finishRecording() {
        if (startPending) {
            albumFrame.postDelayed(new CameraResetRunnable(this), 100);
        } else {
            if (recording) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.cancel();
                }
                cameraView.endRecording(new RecordingEndListener(this));
            }
        }
    }

    final void initProgressAnimator() {
        // Runs the progress value from 0 to 100 over 14.5 s. Each call builds a new animator and
        // replaces both listener fields.
        progressAnimator = ValueAnimator.ofFloat(0f, 100f);
        progressAnimator.setDuration(14500l);
        progressUpdateListener = new ProgressUpdateListener(this);
        progressListener = new CaptureAnimatorListener(this);
        progressAnimator.addListener(progressListener);
        progressAnimator.addUpdateListener(progressUpdateListener);
    }

    private Animator.AnimatorListener progressListener;
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener;

    boolean focusBusy;

    /**
     * Handles touches on the shutter button, including the ones dispatchKeyEvent builds from the
     * volume-up key.
     */
    private UGCGestureListener gestureListener = new CaptureGestureListener(this);

    /**
     * Calls filterMenu.show, so it needs the filter menu, which onCreate builds only when the "jt"
     * extra was true.
     */
    final void hideBottomAndEnableInput() {
        bottomBar.setVisibility(View.GONE);
        contentContainer.setClickable(true);
        filterMenu.show(contentContainer);
        gifText.setVisibility(View.GONE);
    }


    private CameraFocusView focusView;
    private final int modeSingleOutput = 5;

    private FilterMenu2 filterMenu;
    BeautyFilterMenu beautyMenu;

    /**
     * Runs only in album-thumbnail mode. It asks MediaStore for JPEG or PNG images, newest first
     * by date taken, and returns the DATA path of the first row. It returns null when there is no
     * cursor or the cursor is empty. The cursor is closed in both cases.
     */
    private class LatestPhotoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Uri filePathUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(filePathUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, "datetaken desc");
            String path = null;
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or empty path leaves the album frame as it was. Otherwise the image is loaded
            // with 5 dp rounded corners in RGB_565 and cached in memory and on disk.
            if (!TextUtils.isEmpty(s)) {
                ImageLoader.getInstance().displayImage("file://" + s, albumFrame, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_story_bg_corner_5dp).cacheInMemory(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer2(SystemUtils.dpToPx(UGCCameraActivity.this, 5.0F))).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).build());
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Both the filter menu and the beauty menu get these two instances: this one on select and
     * tipShowListener on dismiss.
     */
    private AnimatedPanel.SelectionListener tipDismissListener = new EffectSelectionListener(this);
    private AnimatedPanel.DismissListener tipShowListener = new CaptureCompleteListener(this);

    private BtnPressScaleClickListener pressListener = new ToolbarClickListener(this);

}
