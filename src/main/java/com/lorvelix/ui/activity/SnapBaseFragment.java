/*
 * Shows one story's media (a video surface, a still picture or a GIF) inside a fragment, and
 * starts or stops playback as the fragment's resume state and user-visible hint change. Subclasses
 * assign rootView and storyInfo, call initViews, and implement startPlayback and stopPlayback.
 * onResume calls startPlayback when the hint is visible, and a visible hint calls it only once the
 * fragment is resumed; onPause and a hidden hint call stopPlayback. switchDisplay makes one media
 * view visible and hides the other two, and onDestroy frees bitmaps, the GIF drawable and the
 * video player.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.view.GifMovieView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.wysaid.view.SimplePlayerGLSurfaceView;

import pl.droidsonroids.gif.GifDrawable;

public abstract class SnapBaseFragment extends QDFragment implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {
    protected StoryInfo storyInfo;
    protected boolean hintShown = false;
    /**
     * Gates setUserVisibleHint: while this is false, hint changes neither start nor stop playback.
     * This class only reads it.
     */
    protected boolean visibleHintReady = false;

    protected VideoPlayer videoPlayer;
    protected boolean destroyed;
    protected GifDrawable gifDrawable;
    protected ImageView pictureView;
    protected SimplePlayerGLSurfaceView playerView;
    private ViewStub playerStub;
    /**
     * releaseBitmaps recycles each element, so every entry must be non-null when it runs.
     */
    protected Bitmap[] bitmaps;
    protected ImageView firstFrameView;
    protected GifMovieView gifView;
    private static final String TAG = SnapBaseFragment.class.getSimpleName();

    protected View rootView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.verbose(TAG, "onActivityCreated");
    }

    /**
     * rootView must be assigned before this runs. The player stub is inflated only for a video
     * story and only while playerView is null, since a ViewStub can be inflated once. For other
     * stories playerView stays null, and the null-safe show/hide helpers skip it.
     */
    protected void initViews() {
        playerStub = (ViewStub) rootView.findViewById(R.id.view_player_stub);
        if (storyInfo != null && storyInfo.isVideo() && playerView == null) {
            playerView = (SimplePlayerGLSurfaceView) playerStub.inflate();
            playerView.setZOrderOnTop(false);
            playerView.setFitFullView(true);
        }
        pictureView = (ImageView) rootView.findViewById(R.id.view_play_pic);
        gifView = (GifMovieView) rootView.findViewById(R.id.view_play_gif);
        firstFrameView = (ImageView) rootView.findViewById(R.id.iv_first_frame);
    }
    
    protected abstract void startPlayback();
    
    protected abstract void stopPlayback();

    /**
     * Clears the previous image first so a stale frame is not shown while the new one loads.
     * Public stories use the thumbnail URL; others use a download URL built with the "moment"
     * kind.
     */
    protected void showThumb(String story_id, boolean isPublic) {
        LogUtil.verbose(TAG,"showThumb");
        firstFrameView.setImageResource(0);
        showView(firstFrameView);
        if (isPublic) {
            ImageLoader.getInstance().displayImage(MediaManager.getMomentThumbnailUrl(story_id), firstFrameView);
        } else {
            String url = MediaManager.buildDownloadUrl(story_id,isPublic, "moment");
            ImageLoader.getInstance().displayImage(url, firstFrameView);
        }
    }

    protected void showPic(String path) {
        switchDisplay(false, false);
        LogUtil.verbose(TAG,"showPic >> path:" + path);
        if (path != null && path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        Bitmap bitmap = BitmapUtils.decodeScaledToScreen(path);
        pictureView.setImageBitmap(bitmap);
    }

    public void showGif(String path) {
        switchDisplay(false, true);
        // Strips the scheme like showPic, but replaceFirst removes only the first occurrence. Null
        // or empty paths reach FileUtils.readBytes unchanged.
        String fp = !TextUtils.isEmpty(path) && path.startsWith("file://")?path.replaceFirst("file://",""):path;

        gifView.setMovieBytes(FileUtils.readBytes(fp));
    }

    @Override
    public void onResume() {
        LogUtil.verbose(TAG, "onResume");
        super.onResume();
        // Recorded so setUserVisibleHint can tell whether a visible hint may start playback now or
        // must leave it to this method.
        resumed = true;
        if (getUserVisibleHint()) {
            startPlayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (visibleHintReady) {
            LogUtil.verbose(TAG,"setUserVisibleHint: " + isVisibleToUser);
            if (isVisibleToUser) {
                // only start once the fragment has been resumed
                if (resumed) {
                    startPlayback();
                }
            } else {
                stopPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.verbose(TAG, "onPause");
        super.onPause();
        // Cleared before stopPlayback, so a visible hint arriving while paused does not restart
        // playback.
        resumed = false;
        stopPlayback();
    }

    protected void releaseBitmaps() {
        pictureView.setImageDrawable(null);
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (!bitmaps[i].isRecycled()) bitmaps[i].recycle();
            }
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long l = System.currentTimeMillis();
        // Bitmaps and the GIF are freed first. The player is then paused and dropped, and
        // destroyed is set for code that checks it after teardown.
        releaseBitmaps();
        LogUtil.verbose("WLTest", "time 1:" + (System.currentTimeMillis() - l));
        destroyed = true;
        if (videoPlayer != null) {
            videoPlayer.onPause();
            videoPlayer = null;
        }
        LogUtil.verbose("WLTest", "time 2:" + (System.currentTimeMillis() - l));
        LogUtil.verbose("WLTest", "time 3:" + (System.currentTimeMillis() - l));
    }
    boolean resumed = false;

    protected void setPlayerShown(boolean visible) {
        if (visible) {
            showView(playerView);
        } else {
            hideView(playerView);
        }
    }

    protected void setPictureShown(boolean visible) {
        if (visible) {
            showView(pictureView);
        } else {
            hideView(pictureView);
        }
    }

    protected void setGifShown(boolean visible) {
        if (visible) {
            showView(gifView);
        } else {
            hideView(gifView);
        }
    }

    /**
     * Video takes precedence over gif, so switchDisplay(true, true) shows only the player; (false,
     * false) shows the picture.
     */
    protected void switchDisplay(boolean video, boolean gif) {
        if (video) {
            setPlayerShown(true);
            setGifShown(false);
            setPictureShown(false);
        } else if (gif) {
            setPlayerShown(false);
            setGifShown(true);
            setPictureShown(false);
        } else {
            setPlayerShown(false);
            setGifShown(false);
            setPictureShown(true);
        }
    }

    protected void hideAllViews() {
        hideView(playerView);
        hideView(pictureView);
        // Also clears the picture, so the hidden view keeps no image.
        pictureView.setImageResource(0);
        hideView(gifView);
    }

    /**
     * Fades the first-frame image linearly from full to 10% opacity over 220 ms. setFillAfter
     * holds it at 0.1 after the animation ends instead of snapping back.
     */
    protected void fadeOutFirstFrame() {
        Animation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setDuration(220);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new SnapFragmentAnimationListener(this));
        firstFrameView.startAnimation(animation);
    }

    /**
     * Null-safe, so playerView can be passed even for non-video stories, where it is never
     * inflated.
     */
    protected void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view) {
        // Uses GONE rather than INVISIBLE, so hidden media views take no layout space.
        if (view != null) view.setVisibility(View.GONE);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    protected void dismissProgress() {
        // Acts only when the host is a QDActivity; otherwise, or when detached, it does nothing.
        // showProgress below follows the same rule.
        if (getActivity() != null && getActivity() instanceof QDActivity) {
            ((QDActivity)getActivity()).dismissProgressDialog();
        }
    }

    protected void showProgress(String message) {
        if (getActivity() != null && getActivity() instanceof QDActivity) {
            ((QDActivity)getActivity()).showProgressDialog(message);
        }
    }
}
