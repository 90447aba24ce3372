package com.lorvelix.components.tv.controller.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.tv.model.net.RequestData;
import com.lorvelix.components.tv.utils.RecordUtils;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityAnimator;

import java.io.File;
import java.io.IOException;

/**
 * Shoots a TV clip of at most MAX_SECONDS with the camera (tap to start, tap again or time out
 * to stop), then uploads and publishes it with its thumbnail. After publishing, the clip's path
 * goes back to TVActivity as "tv.video.path".
 */
public class ShootActivity extends QDActivity implements View.OnClickListener, SurfaceHolder.Callback {

    public static final String EXTRA_VIDEO_PATH = "tv.video.path";
    private static final int MAX_SECONDS = 10;

    private SurfaceView mSurfaceView;
    private View mBtnRecord;
    private TextView mTvTime;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mVideoPath;
    private int mSeconds;
    private boolean mRecording;

    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            mSeconds++;
            mTvTime.setText(mSeconds + "\"");
            if (mSeconds >= MAX_SECONDS) {
                stopRecording();
            } else {
                mTvTime.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_tv_shoot);
        mSurfaceView = (SurfaceView) findViewById(R.id.tv_shoot_surface);
        mBtnRecord = findViewById(R.id.tv_shoot_record_btn);
        mTvTime = (TextView) findViewById(R.id.tv_shoot_time_tv);
        mBtnRecord.setOnClickListener(this);
        findViewById(R.id.tv_shoot_close_btn).setOnClickListener(this);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shoot_record_btn:
                if (mRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.tv_shoot_close_btn:
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开摄像头");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRecording) {
            mRecording = false;
            releaseRecorder();
            new File(mVideoPath).delete();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecording() {
        if (mCamera == null) {
            return;
        }
        mVideoPath = RecordUtils.createMediaFileName(CurrentUser.getUser().jid, RecordUtils.MP4_FILE_EXTEND_NAME);
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoSize(640, 480);
        mRecorder.setOrientationHint(90);
        mRecorder.setOutputFile(mVideoPath);
        mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            showToast("录制失败，请重试");
            return;
        }
        mRecording = true;
        mSeconds = 0;
        mTvTime.setText("0\"");
        mBtnRecord.setSelected(true);
        mTvTime.postDelayed(mTickRunnable, 1000L);
    }

    private void stopRecording() {
        mRecording = false;
        mTvTime.removeCallbacks(mTickRunnable);
        mBtnRecord.setSelected(false);
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            ok = false;
        }
        releaseRecorder();
        // a take with no frame to make its thumbnail from is as good as none
        String thumbPath = ok && mSeconds >= 1 ? RecordUtils.getVideoThumbnail(mVideoPath) : "";
        if (TextUtils.isEmpty(thumbPath)) {
            new File(mVideoPath).delete();
            showToast("录制时间太短");
            return;
        }
        publish(mVideoPath, thumbPath);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    private void publish(final String videoPath, String thumbPath) {
        showProgressDialog("发布中...");
        new RequestData().uploadAndPublishTV(thumbPath, videoPath, new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_PATH, videoPath));
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("发布失败，请重试");
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.slideOutToBottom(this);
    }
}
