/*
 * Shows one locally stored bottle, found by the MD5 in the intent extra, with its thumbnail,
 * counts and expiry text, and plays its video. Two flags set through mHandler gate playback.
 * surfaceCreated posts VIEW_IS_READY, and onResume or the video download listener posts
 * RES_IS_READY. playVideo builds a player only once both flags are true. Image or video files that
 * are missing are fetched through VideoEngine, whose listeners save the filename to the bottle
 * record and then call back into the activity. The player is released in onPause and onDestroy.
 */
package com.lorvelix.components.drift.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.VideoPlayer2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import org.wysaid.view.SimplePlayerGLSurfaceView;

public class BottleDetailActivity extends QDActivity implements SurfaceHolder.Callback,View.OnClickListener {
	private static final String TAG = "BottleDetailActivity";
	/**
	 * Launchers must supply this extra. initData reads it through getExtras() with no check, and
	 * initViews dereferences the bottle found with it.
	 */
	public final static String EXTRA_BOTTLE_MD5 = "EXTRA_BOTTLE_MD5";

	private View mRootLayout;

    ImageView imView;
	private SimplePlayerGLSurfaceView videoView;
    private VideoPlayer2 mVideoPlayer;
    private VideoDownloadStatusListener mVideoDownloadStatusListener;
    private ImageDownloadStatusListener mImageDownloadStatusListener;

	/**
	 * The same object is passed as obj to downloadBottleFile. When a listener sets
	 * bottle.videofilename, it sets mData.videofilename, which playVideo later reads.
	 */
	MineBottle mData;
	SurfaceHolder mSurfaceHolder;
    ImageView mPlayBtn;

	private String mBottleMd5;
	private View mVideoLoadingView;
	private TextView tvExpireTime;
    private StrokeTextView tvSeconds;
    private TextView tvVisitNum;
    private TextView tvGoodNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_components_mine_bottle_detail);
		mTintManager.setTintResource(R.color.transparent);

        // Both listeners are built before initViews, which may start the thumbnail download with
        // mImageDownloadStatusListener.
        mVideoDownloadStatusListener = new VideoDownloadStatusListener(this);
        mImageDownloadStatusListener = new ImageDownloadStatusListener(this);

        // initData must run first, because initViews reads mData fields straight away.
        initData();
        initViews();
	}


	private void initData() {
		mBottleMd5 = getIntent().getExtras().getString(EXTRA_BOTTLE_MD5);
		mData = MineBottleDAO.queryByMd5(mBottleMd5);
	}

	private void initViews() {
		mRootLayout = findViewById(R.id.drift_bottle_detail_root_layout);

        ImageView backBtn = (ImageView)findViewById(R.id.drift_bottle_detail_back_btn);
		backBtn.setOnClickListener(this);

		imView = (ImageView) findViewById(R.id.drift_bottle_detail_card_iv);
		videoView = (SimplePlayerGLSurfaceView) findViewById(R.id.drift_bottle_detail_card_video);
		// With false, the surface stays behind the window, so the play button and loading view can
		// draw over the video.
		videoView.setZOrderOnTop(false);
		videoView.setFitFullView(true);

		mPlayBtn = (ImageView) findViewById(R.id.image_play);
        // The button hides itself before calling playVideo. If either flag is still false, the
        // click only hides the button and nothing plays.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayBtn.setVisibility(View.GONE);
                playVideo();
            }
        });

		mSurfaceHolder = videoView.getHolder();
		// Registering here lets surfaceCreated and surfaceDestroyed drive isViewReady.
		mSurfaceHolder.addCallback(this);

        tvExpireTime = (TextView)findViewById(R.id.mine_bottle_expire_time_tv);

        //seconds
        tvSeconds = (StrokeTextView)findViewById(com.lorvelix.components.drift.R.id.mine_bottle_seconds);
        int strockColor = getResources().getColor(com.lorvelix.components.drift.R.color.black_36_transparent);
        tvSeconds.setup(1, strockColor);
        // For example, seconds = 15 shows as 15" with a trailing double quote.
        tvSeconds.setText(mData.seconds + "\"");

        tvVisitNum = (TextView)findViewById(com.lorvelix.components.drift.R.id.mine_bottle_visitnum);
        tvVisitNum.setText(mData.visitnum);

        tvGoodNum = (TextView)findViewById(com.lorvelix.components.drift.R.id.mine_bottle_heartnum);
        tvGoodNum.setText(mData.goodnum);

		mVideoLoadingView = (ImageView)findViewById(R.id.drift_bottle_detail_video_loading);

		setItemExpireTime();
		// A local image file is shown at once. Otherwise a download starts, and its listener later
		// calls setThumbNailImage.
		if (DriftUtil.fileExists(mData.imagefilename)) {
			ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mData.imagefilename), imView);
		} else {
			downloadThumbNailImage();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        // The player is released whenever the activity leaves the foreground, but the field is not
        // cleared here. The next playVideo that finds both flags true builds a fresh VideoPlayer2.
        if(mVideoPlayer != null) {
            mVideoPlayer.release();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here, unlike in onPause, because the activity is ending.
		if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
		}
	}

    /**
     * isResReady is never reset, and surfaceDestroyed clears isViewReady. Once both are true,
     * every later ready message builds a new VideoPlayer2.
     */
    boolean isViewReady = false;
    boolean isResReady = false;

	// Playback starts once both the surface and the video file are ready
	Handler mHandler = new Handler() {

        // The no-argument Handler uses the looper of the thread that builds the activity, the main
        // thread. Messages posted from any thread are therefore handled where view visibility can
        // be changed.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case VIEW_IS_READY: {
                    isViewReady = true;
                    playVideo();
                    break;
                }
                case RES_IS_READY: {
                    isResReady = true;
                    playVideo();
                    break;
                }
            }
        }
    };

    private static final int VIEW_IS_READY = 0;
    private static final int RES_IS_READY = 1;
    private static final int RES_IS_DOWNLOAD = 2;
    private static final int DOWNLOAD_PROGRESS = 3;



	@Override
	protected void onResume() {
		super.onResume();
        LogUtil.verbose(TAG, "onResume");
        if(mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
		// This check runs on every resume. Trace for a first open with no file: downloadVideo
		// runs, its listener stores the filename and posts RES_IS_READY, and surfaceCreated posts
		// VIEW_IS_READY. Whichever message arrives second starts playback, in either order.
		if (DriftUtil.fileExists(mData.videofilename)) {
            LogUtil.verbose(TAG, "onResume playVideo");
            mHandler.sendEmptyMessage(RES_IS_READY);
		} else {
            LogUtil.verbose(TAG, "onResume downloadVideo");
			downloadVideo();
		}
	}

	private void setItemExpireTime() {
		// The text is computed from expire_time only when the cached string is empty, and it is
		// kept on mData. It is not saved through the DAO here.
		if (TextUtils.isEmpty(mData.expireTimeString))
			mData.expireTimeString = DriftUtil.getTimeDiffFormNow(mData.expire_time, "yyyy-MM-dd HH:mm:ss", false);
		tvExpireTime.setText(mData.expireTimeString);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; the play button has its own
		// anonymous one.
		switch (v.getId()) {
		case R.id.drift_bottle_detail_back_btn:
			finish();
			break;
		}
	}

    public void playVideo() {
        LogUtil.verbose(TAG, "playVideo " + isViewReady + ":" + isResReady);
        try {
            // This is reached from both handler messages and from the play button. The check makes
            // the call order irrelevant, so only the call that finds both flags true creates a
            // player.
            if (isViewReady && isResReady) {
                LogUtil.verbose(TAG, "playVideo sure");
                // The loading view and the thumbnail are hidden so the video view takes their
                // place.
                mVideoLoadingView.setVisibility(View.GONE);
                imView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // Each call builds a new player. onReady hides the play button and onEnd shows it
                // again, so a click after the end replays through another playVideo call.
                mVideoPlayer = new VideoPlayer2(videoView, false, null, new VideoPlayer2.PlayerCallback() {
                    @Override
                    public void onReady() {
                        LogUtil.verbose(TAG, "onReady");
                        mPlayBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnd() {
                        LogUtil.verbose(TAG, "onEnd");
                        mPlayBtn.setVisibility(View.VISIBLE);
                    }
                });
                mVideoPlayer.playPath(mData.videofilename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imView.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setThumbNailImage() {
        // Posted to the UI thread because the download listener calls this, possibly from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mData.imagefilename), imView);
            }
        });
    }

	private void downloadVideo() {
        LogUtil.verbose(TAG, "onResume");
		mVideoLoadingView.setVisibility(View.VISIBLE);
		// The video is fetched by md5, while the thumbnail below is fetched by icon_md5. Both
		// downloads pass mData so their listeners update this same record.
		VideoEngine.getInstance().downloadBottleFile(mData, mData.jid, mData.md5, "_mp4", mVideoDownloadStatusListener);
	}

	private void downloadThumbNailImage() {
		VideoEngine.getInstance().downloadBottleFile(mData, mData.jid, mData.icon_md5, "_jpg", mImageDownloadStatusListener);
	}

	private void onVideoDownloadFinish(MineBottle bottle, String filename) {
        LogUtil.verbose(TAG, "onVideoDownloadFinish");
        mHandler.sendEmptyMessage(RES_IS_READY);
	}

	private void onVideoDownloadFailed(MineBottle bottle) {
        LogUtil.verbose(TAG, "onVideoDownloadFailed");
        // isResReady stays false, so nothing plays until a later onResume finds no file and starts
        // the download again.
        mVideoLoadingView.setVisibility(View.GONE);
	}

	/**
	 * This is static and holds the activity only weakly, so a pending download does not keep a
	 * finished activity alive. The database update still happens when the activity is gone.
	 */
	private static class VideoDownloadStatusListener implements VideoEngine.DownloadStatusListener {
		private final WeakReference<BottleDetailActivity> mActivity;

		public VideoDownloadStatusListener(BottleDetailActivity activity) {
			mActivity = new WeakReference<BottleDetailActivity>(activity);
		}

		@Override
		public void onFinish(Object obj, String filename) {
            LogUtil.debug(TAG, "onDownloadFinish " + filename);
			// With a null obj nothing is saved and the activity gets no callback.
			if (obj != null) {
				MineBottle bottle = (MineBottle) obj;
				bottle.videofilename = filename;
				// Saving the filename lets the next open find the file with fileExists and skip
				// the download.
				MineBottleDAO.saveOrUpdate(bottle);
				BottleDetailActivity fragment = mActivity.get();
				if (fragment != null) {
					fragment.onVideoDownloadFinish(bottle, filename);
				}
			}
		}

		@Override
		public void onFailed(Object obj, String msg) {
            LogUtil.debug(TAG, "onFailed " + msg);
			if (obj != null) {
				MineBottle bottle = (MineBottle) obj;
				BottleDetailActivity fragment = mActivity.get();
				if (fragment != null) {
					fragment.onVideoDownloadFailed(bottle);
				}
			}
		}
	}

	private static class ImageDownloadStatusListener implements VideoEngine.DownloadStatusListener {
		private final WeakReference<BottleDetailActivity> mActivity;

		public ImageDownloadStatusListener(BottleDetailActivity activity) {
			mActivity = new WeakReference<BottleDetailActivity>(activity);
		}

		@Override
		public void onFinish(Object obj, String filename) {
            LogUtil.debug(TAG, "onDownloadFinish " + filename);
			if (obj != null) {
				MineBottle bottle = (MineBottle) obj;
				bottle.imagefilename = filename;
				MineBottleDAO.saveOrUpdate(bottle);
				BottleDetailActivity activity = mActivity.get();
				if (activity != null) {
					activity.setThumbNailImage();
				}
			}
		}

		@Override
		public void onFailed(Object obj, String msg) {
		}
	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Posted rather than handled inline, so the surface signal goes through the same queue as
        // RES_IS_READY.
        mHandler.sendEmptyMessage(VIEW_IS_READY);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops playVideo from building a player with no surface. The next
        // surfaceCreated sets it again through VIEW_IS_READY.
        isViewReady = false;
    }
}
