/*
 * Plays a video full screen once the GL surface exists and the video file is available.
 * surfaceCreated and the file checks in onCreate post VIEW_IS_READY and RES_IS_READY to a
 * VideoPlayerHandler, which is also registered with notifier4176. testPlayVideo creates a
 * VideoPlayer2 only when both isViewReady and isResReady are true. With no local copy, the preview
 * image and progress views are shown and the named file is fetched. The player is released in
 * onPause and onDestroy.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.group.MediaManager;
import com.lorvelix.model.AvatarDownloader;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.VideoPlayer2;
import com.lorvelix.utils.image.BitmapUtils;

import org.wysaid.view.SimplePlayerGLSurfaceView;

@SuppressLint("HandlerLeak")
public class VideoPlayerActivity extends QDActivity implements SurfaceHolder.Callback {

    public static final double POPUPWINDOW_WIDTH = 430f;
    public PopupWindow popupWindow;
    public PopWindowUtils popWindowUtils;
    ImageView actionbar_back;
    /**
     * mPath is a preview image path, and mfileName is the video name used both under the video
     * directory and for fetching.
     */
    String mFilePath, mPath, mfileName;
    /**
     * When this is true, the top-right menu button is hidden.
     */
    boolean isReadAndDestroy;
    /**
     * In testPlayVideo this selects playFile(mFilePath); otherwise playback uses
     * playPath(mfileName).
     */
    boolean isLocalFile = false;
    ImageView mBgImage;
    ImageView mPlayBtn;
    ProgressBar mDownLoadProgress;
    TextView mProgressText;
    int mCount = 0;
    SurfaceHolder mSurfaceHolder;
    private com.lorvelix.utils.VideoPlayer2 mVideoPlayer;
    private SimplePlayerGLSurfaceView mSurfaceView;
    /**
     * Both flags must be true before testPlayVideo builds a player; surfaceDestroyed clears
     * isViewReady.
     */
    boolean isViewReady = false;
    boolean isResReady = false;
    /**
     * Message codes posted to handler; VIEW_IS_READY and RES_IS_READY report surface and file
     * readiness.
     */
    private static final int VIEW_IS_READY = 0;
    private static final int RES_IS_READY = 1;
    private static final int RES_IS_DOWNLOAD = 2;
    private static final int DOWNLOAD_PROGRESS = 3;
    Handler handler = new VideoPlayerHandler(this);

    public void testPlayVideo() {
        try {
            // Without both flags the call does nothing, so the call from onResume returns
            // harmlessly if it comes before the surface is ready.
            if (isViewReady && isResReady) {
                mBgImage.setVisibility(View.GONE);
                mDownLoadProgress.setVisibility(View.GONE);
                mProgressText.setVisibility(View.GONE);
                // Each call that passes the check creates a new VideoPlayer2; playback events go
                // to VideoPlaybackListener.
                mVideoPlayer = new VideoPlayer2(mSurfaceView, true, null, new VideoPlaybackListener(this));
                if (isLocalFile)
                    mVideoPlayer.playFile(mFilePath);
                else
                    mVideoPlayer.playPath(mfileName);
            }
        } catch (Exception e) {
            // Any exception while starting is printed and swallowed, and the preview and progress
            // views stay hidden.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoPlayer != null) {
            // The reference is kept after release so onResume can call resume() on it.
            mVideoPlayer.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        // Matches the notifier4176 registration at the end of onCreate.
        NotifierRegistry.getInstance().notifier4176.unRegisterObserver(handler);
    }

    @Override
    protected void onResume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }

        testPlayVideo();

        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_layout);
        actionbar_back = (ImageView) findViewById(R.id.actionbar_back);
        actionbar_back.setOnClickListener(new VideoFinishClickListener(this));
        findViewById(R.id.main_view).setOnClickListener(new VideoBackClickListener(this));
        mSurfaceView = (SimplePlayerGLSurfaceView) findViewById(R.id.playerView);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.setFitFullView(true);
        mBgImage = (ImageView) findViewById(R.id.imageBg);
        mDownLoadProgress = (ProgressBar) findViewById(R.id.downLoad_progress);
        mProgressText = (TextView) findViewById(R.id.progress_txt);
        // Surface events come back to this activity; surfaceCreated posts VIEW_IS_READY.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        String jid = null;
        // If the intent has no extras, getExtras() returns null and the throw is swallowed, so the
        // fields keep their defaults and jid stays null.
        try {
            mPath = getIntent().getExtras().getString("imagePath");
            mfileName = getIntent().getExtras().getString("videoFileName");
            isReadAndDestroy = getIntent().getExtras().getBoolean("isReadAndDestroy");
            jid = getIntent().getExtras().getString("jid");

        } catch (Exception e) {
        }
        // Source priority: an existing mFilePath first, then the named file in the video
        // directory, otherwise a fetch with the preview shown.
        if (!TextUtils.isEmpty(mFilePath)
                && FileUtils.fileExists(mFilePath)) {//优先播放本地文件
            isLocalFile = true;
            mDownLoadProgress.setVisibility(View.GONE);
            mBgImage.setVisibility(View.GONE);
            mProgressText.setVisibility(View.GONE);
            handler.sendEmptyMessage(RES_IS_READY);
        } else if (FileUtils.fileExists(FileUtils.getVideoDir() + mfileName)) {
            // isLocalFile stays false here, so testPlayVideo plays the file by name through
            // playPath.
            mDownLoadProgress.setVisibility(View.GONE);
            mBgImage.setVisibility(View.GONE);
            mProgressText.setVisibility(View.GONE);
            handler.sendEmptyMessage(RES_IS_READY);
        } else {
            mDownLoadProgress.setVisibility(View.VISIBLE);
            mBgImage.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            // While the video is fetched, the preview image is stretched to match the parent in
            // both dimensions.
            if (mPath != null) {
                Bitmap bitmap = BitmapUtils.decodeScaledToScreen(mPath);
                mBgImage.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBgImage.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mBgImage.setLayoutParams(params);
            }
            final String Group = "message";
            String avatarType = null;
            boolean isPublicMsg = true;
            // The jid 10000001 gets a null avatar type and isPublicMsg false; every other jid,
            // including null, uses the message type with isPublicMsg true.
            if ("10000001".equals(jid)) {
                isPublicMsg = false;
            } else {
                avatarType = Group;
            }
            AvatarDownloader.getInstance().fetchAvatar(mfileName, avatarType, isPublicMsg);
        }
        popWindowUtils = new PopWindowUtils();

        ImageView rightDownLoadBtn = (ImageView) findViewById(R.id.right_btn);
        if (isReadAndDestroy) {
            rightDownLoadBtn.setVisibility(View.GONE);
        } else {
            rightDownLoadBtn.setVisibility(View.VISIBLE);
            rightDownLoadBtn.setImageResource(R.drawable.global_btn_top_more);
            rightDownLoadBtn
                    .setOnClickListener(new VideoMenuClickListener(this, rightDownLoadBtn));
        }
        mPlayBtn = (ImageView) findViewById(R.id.image_play);
        mPlayBtn.setOnClickListener(new VideoPlayClickListener(this));
        NotifierRegistry.getInstance().notifier4176.registerObserver(handler);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Readiness is reported through a handler message instead of by setting isViewReady here.
        handler.sendEmptyMessage(VIEW_IS_READY);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag keeps testPlayVideo from starting playback until the surface is
        // created again.
        isViewReady = false;
    }

    /**
     * Chooses a download route by sender: jid 10000001 downloads the file's avatar URL with
     * play-progress and save listeners, and other senders load it as a message album file.
     */
    private void downLoadVideo(String jid) {
        String downloadType;
        if ("10000001".equals(jid)) {
            downloadType = "public_message";
        } else {
            downloadType = "message";
        }
        // This reference comparison holds because downloadType was assigned from the identical
        // string literal, which Java interns.
        if (downloadType == "public_message") {//公众号
            String url = MediaManager.getDownloadUrl(mfileName, "avatar");
            MediaManager.getInstance().downloadFile(url, new VideoPlayProgressListener(this), new VideoSaveResponseListener(this));
        } else {
            MediaManager.getInstance().loadAlbumFile(mfileName, downloadType, new VideoDownloadResponseListener(this), new VideoProgressListener(this));
        }
    }

}
