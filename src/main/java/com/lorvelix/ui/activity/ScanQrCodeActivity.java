/*
 * QR scanner screen built on a CameraGLSurfaceView preview, with a flash toggle, a dialog for the
 * user's own code and an album picker. Scanning starts 500 ms after creation through
 * ScanHintAnimRunnable. startThumbnailCrop asks the camera for 256x256 crops, and QrDecodeTask
 * decodes a bitmap off the UI thread. On success, handleScanResult routes by content: the user
 * prefix opens a profile, the group prefix joins a group, and anything else opens a web page. The
 * camera is released in onPause and resumed in onResume. The Handler stays registered with
 * notifier4114 and notifier4145 from onCreate to onDestroy.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.QrCodeUtils;
import com.google.zxing.Result;

import java.io.IOException;
import java.net.URLEncoder;

import org.wysaid.view.CameraGLSurfaceView;

public class ScanQrCodeActivity extends QDActivity implements View.OnClickListener {
    private CameraGLSurfaceView cameraView;
    /**
     * Created on the UI thread and registered with two notifiers for the activity's lifetime.
     */
    Handler handler = new Handler();
    private ImageView qrcodeButton, flashButton, albumButton;
    ImageView scanLine;
    /**
     * Holds "off" or "torch"; the toggle maps any other value back to "off".
     */
    private String mFlashMode;
    private int screenWidth, screenHeight;
    Dialog qrcodeDialog;
    QrDecodeTask decodeTask;
    Animator.AnimatorListener animatorListener = new ScanAnimatorListener(this);
    /**
     * Cleared by QrDecodeTask when it finishes, whether or not a code was found.
     */
    boolean decoding = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        cameraView = (CameraGLSurfaceView) findViewById(R.id.camera_view);
        cameraView.presetCameraForward(true);
        // The recording size is the full screen size in pixels.
        cameraView.presetRecordingSize(screenWidth, screenHeight);
        cameraView.setPictureSize(720, 1280, true);
        cameraView.setZOrderOnTop(false);
        cameraView.setZOrderMediaOverlay(true);
        // The create callback receives this activity, so camera setup can call back into it.
        cameraView.setOnCreateCallback(new ScanCameraCreateCallback(this));

        initActionBar();
        qrcodeButton = (ImageView) findViewById(R.id.scan_qrcode_iv);
        albumButton = (ImageView) findViewById(R.id.scan_album_iv);
        flashButton = (ImageView) findViewById(R.id.scan_flash_iv);
        scanLine = (ImageView) findViewById(R.id.scan_line);
        flashButton.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        mFlashMode = "off";
        // Starts with the flash off, keeping the icon and the camera mode in step.
        setFlashMode(mFlashMode);


        startScanDelayed();
        NotifierRegistry.getInstance().notifier4114.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4145.registerObserver(handler);
    }

    private void startScanDelayed() {
        // Waits 500 ms (the long literal 500l) before starting the scan hint.
        MainThreadPoster.postDelayed(new ScanHintAnimRunnable(this), 500l);
    }

    final void startThumbnailCrop() {
        RectF clipRect = new RectF(0.14444444f, 0.30f, 0.85555553f, 0.70f);
        // Asks for 256x256 thumbnails from a fixed clip rectangle, delivered to
        // ScanThumbnailCallback.
        cameraView.startThunbnailCliping(256, 256, clipRect, new ScanThumbnailCallback(this));
    }

    private void initActionBar() {
        ImageView returnView = (ImageView) findViewById(R.id.actionbar_back);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        returnView.setImageResource(R.drawable.buddy_find_back);
        returnView.setOnClickListener(this);
        title.setText(R.string.buddy_scan_qrcode_title);
        title.setTextColor(getResources().getColor(R.color.send_ugc_text));
    }

    private void setFlashMode(String modeName) {
        // Only "torch" and "off" change the icon, but any mode is still passed to the camera.
        if ("torch".equals(modeName)) {
            flashButton.setImageResource(R.drawable.camera_btn_flash_o);
        } else if ("off".equals(modeName)) {
            flashButton.setImageResource(R.drawable.camera_btn_flash_c);
        }
        this.cameraView.setFlashLightMode(modeName);
    }

    @Override
    protected void onResume() {
        // The camera resumes before the activity's own onResume.
        cameraView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Release and pause happen before super.onPause, so the camera is freed each time the
        // screen is left.
        cameraView.release(null);
        cameraView.onPause();

        super.onPause();
    }

    @Override
    protected  void onDestroy() {
        NotifierRegistry.getInstance().notifier4114.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4145.unRegisterObserver(handler);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.scan_qrcode_iv:
                UserInfo userInfo = CurrentUser.getUserInfo();
                if (userInfo != null) {
                    // Built once from the current user's info and shown only when that info exists
                    // and the dialog is not already visible.
                    if (qrcodeDialog == null) {
                        qrcodeDialog = DialogUtils.generateQrcodeActDialog(this, userInfo, new ScanDialogDismissListener(this));
                    }
                    if (!qrcodeDialog.isShowing()) {
                        qrcodeDialog.show();
                    }
                }
                break;
            case R.id.scan_album_iv:
                startActivity(new Intent(this, AddByQrcode4AlbumActivity.class));
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            case R.id.scan_flash_iv:
                // Toggles between "torch" and "off"; an unexpected value resets to "off".
                if ("torch".equals(mFlashMode)) {
                    mFlashMode = "off";
                } else if ("off".equals(mFlashMode)) {
                    mFlashMode = "torch";
                } else {
                    mFlashMode = "off";
                }
                setFlashMode(mFlashMode);
                LogUtil.verbose("ScanQrCodeActivity", "mFlashMode:" + mFlashMode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when decodeOk is false. On success it shows a progress dialog, vibrates for 300
     * ms and plays the scan sound, then routes by content.
     */
    public void handleScanResult(boolean decodeOk, String ret) {
        if (decodeOk) {
            showProgressDialog(R.string.doing);
            Vibrator v = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
            v.vibrate(300);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.sc_scanned);
            if (mp.isPlaying()) {
                mp.reset();
            }
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
            // The completion listener receives the same player instance that was started.
            mp.setOnCompletionListener(new ScanPlayerCompletionListener(this, mp));

            // User codes are checked before group codes. The jid is everything after the prefix,
            // so a user code must start with it: prefix + "abc" gives jid "abc".
            if (ret.startsWith(QrCodeUtils.getInstance().userQrDir)) {
                String jid = ret.substring(QrCodeUtils.getInstance().userQrDir.length());
                // Scanning your own code opens your own profile with a different transition.
                if (jid.equals(CurrentUser.getUser().jid)) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("jid", CurrentUser.getUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("jid", jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                    dismissProgressDialog();
                }
            } else if (ret.contains(QrCodeUtils.getInstance().groupQrDir)) {
                // Expected layout is prefix + gid + "/" + lts + "/" + invitor. prefix +
                // "g1/12345/u2" gives gid "g1", lts 12345 and invitor "u2". A missing slash or a
                // non-numeric lts only closes the progress dialog.
                String url = QrCodeUtils.getInstance().groupQrDir;
                try {
                    int idx = ret.indexOf("/", url.length());
                    String gid = ret.substring(url.length(), idx);
                    int index = ret.indexOf("/", idx + 1);
                    String lts = ret.substring(idx + 1, index);
                    String invitor = ret.substring(index + 1);
                    // lts is parsed as a long, and ScanGroupJoinCallback, holding this activity,
                    // handles the join result.
                    GroupMessageEngine.getInstance().joinGroup(gid, invitor, Long.parseLong(lts), new ScanGroupJoinCallback(this));
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            } else {
                Intent intent = new Intent(this, QDWebViewActivity.class);
                // Any other text is URL-encoded with the single-argument URLEncoder.encode, which
                // uses the platform default charset, and appended to the server path; "a b"
                // becomes "a+b".
                intent.putExtra("url", ServerUrls.getImHuoxingUrl() + "QRcode/content/" + URLEncoder.encode(ret));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                dismissProgressDialog();
            }
        }
    }

    /**
     * doInBackground runs off the UI thread, and onPostExecute runs back on it, so the views and
     * the decoding flag are touched only there.
     */
    class QrDecodeTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            Result result = null;
            Bitmap bitmap = (Bitmap) params[0];
            // A null or recycled bitmap is not decoded and yields null, which is treated as no
            // code found.
            if (bitmap != null && !bitmap.isRecycled()) {
                result = QrCodeUtils.getInstance().decodeQr((Bitmap) params[0]);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            Result result = (Result) o;
            if (result != null) {
                // The result is handled first, and then thumbnail clipping is stopped so no
                // further frames arrive after a hit.
                handleScanResult(true, result.getText().toString());
                if (cameraView != null) {
                    cameraView.stopThunbnailCliping();
                }
                decoding = false;
            } else {
                decoding = false;
            }
            super.onPostExecute(o);
        }
    }


}
