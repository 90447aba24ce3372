/*
 * Base for screens that display one piece of snap media, switching between a GL video surface, a
 * still picture, an animated GIF and a first-frame thumbnail in the same layout. Subclasses call
 * initViews after setting a layout with these view ids, then use showThumb, showPic, showGif and
 * switchMedia. switchMedia leaves exactly one of video, picture or GIF visible. Playback is left
 * abstract: onResume calls startPlayback and onPause calls stopPlayback. On destroy, the base
 * recycles held bitmaps and the GIF drawable, then pauses and drops the video player.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GifMovieView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.wysaid.view.SimplePlayerGLSurfaceView;

import pl.droidsonroids.gif.GifDrawable;

public abstract class SnapBaseActivity extends QDActivity implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {
    static final String TAG = SnapBaseActivity.class.getSimpleName();

    protected ViewStub playerStub;
    protected SimplePlayerGLSurfaceView glPlayerView;
    protected ImageView picView;
    protected ImageView firstFrameView;
    protected GifMovieView gifView;

    protected VideoPlayer videoPlayer;

    /**
     * Becomes true in onDestroy, after resources are released.
     */
    protected boolean destroyed;
    protected StoryInfo storyInfo;
    protected Bitmap[] bitmaps;
    protected GifDrawable gifDrawable;

    protected abstract void startPlayback();

    protected abstract void stopPlayback();


    /**
     * Must run once, after setContentView. A ViewStub can be inflated only once, and several
     * methods here use the views found here without null checks.
     */
    protected void initViews() {
        playerStub = (ViewStub) findViewById(R.id.view_player_stub);
        glPlayerView = (SimplePlayerGLSurfaceView) playerStub.inflate();
        glPlayerView.setZOrderOnTop(false);
        glPlayerView.setFitFullView(true);
        glPlayerView.setOnClickListener(this);
        picView = (ImageView) findViewById(R.id.view_play_pic);
        picView.setOnClickListener(this);
        gifView = (GifMovieView) findViewById(R.id.view_play_gif);
        gifView.setOnClickListener(this);
        firstFrameView = (ImageView) findViewById(R.id.iv_first_frame);
        firstFrameView.setOnClickListener(this);
    }


    protected void showThumb(String thumb, boolean isDate) {
        LogUtil.verbose(TAG, "showThumb");
        // The previous image is cleared first so an old frame is not shown while the new thumbnail
        // loads.
        firstFrameView.setImageResource(0);
        showView(firstFrameView);

        String url;
        // isDate picks the moment-thumbnail URL; otherwise the download URL is built for the
        // "moment" type.
        if (isDate) {
            url = MediaManager.getMomentThumbnailUrl(thumb);
            ImageLoader.getInstance().displayImage(url, firstFrameView);
        } else {
            url = MediaManager.buildDownloadUrl(thumb, false, "moment");
            ImageLoader.getInstance().displayImage(url, firstFrameView);
        }
    }


    protected void showPic(String pic) {
        switchMedia(false, false);
        LogUtil.verbose(TAG, "showPic >> path:" + pic);
        if (pic != null && pic.startsWith("file://")) {
            pic = pic.replace("file://", "");
        }
        Bitmap bm = BitmapUtils.decodeScaledToScreen(pic);
        picView.setImageBitmap(bm);
    }

    public void showGif(String pic) {
        switchMedia(false, true);
        // replaceFirst strips only the first scheme prefix; empty or null paths skip the strip and
        // go straight to readBytes.
        if (!TextUtils.isEmpty(pic) && pic.startsWith("file://")) {
            pic = pic.replaceFirst("file://", "");
        }
        byte[] bytes = FileUtils.readBytes(pic);
        gifView.setMovieBytes(bytes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    protected void releaseResources() {
        picView.setImageDrawable(null);
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                // Each element must be non-null; bitmaps that are already recycled are skipped.
                if (bitmaps[i].isRecycled() == false) {
                    bitmaps[i].recycle();
                }
            }
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            // Nulling the field lets a second releaseResources call skip the GIF.
            gifDrawable = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        long startTime = System.currentTimeMillis();
        releaseResources();
        LogUtil.verbose("WLTest", "time 1:" + (System.currentTimeMillis() - startTime));
        destroyed = true;
        if (videoPlayer != null) {
            // The player is paused, then dropped so later null checks skip it.
            videoPlayer.onPause();
            videoPlayer = null;
        }
        LogUtil.verbose("WLTest", "time 2:" + (System.currentTimeMillis() - startTime));
        LogUtil.verbose("WLTest", "time 3:" + (System.currentTimeMillis() - startTime));
    }

    protected void setPlayerVisible(boolean visible) {
        if (visible)
            showView(glPlayerView);
        else
            hideView(glPlayerView);
    }

    protected void setPicVisible(boolean visible) {
        if (visible)
            showView(picView);
        else
            hideView(picView);
    }

    protected void setGifVisible(boolean visible) {
        if (visible) {
            showView(gifView);
        } else {
            hideView(gifView);
        }
    }

    /**
     * Video wins over gif: switchMedia(true, true) shows only the GL player, while (false, false)
     * shows the picture.
     */
    protected void switchMedia(boolean useVideo, boolean gif) {
        if (useVideo) {
            setPlayerVisible(true);
            setGifVisible(false);
            setPicVisible(false);
        } else if (gif) {
            setPlayerVisible(false);
            setPicVisible(false);
            setGifVisible(true);
        } else {
            setPlayerVisible(false);
            setPicVisible(true);
            setGifVisible(false);
        }
    }

    protected void clearMedia() {
        // Hides all three media views and drops the picture, leaving the thumbnail view as it is.
        hideView(glPlayerView);
        hideView(picView);
        picView.setImageResource(0);
        hideView(gifView);
    }

    protected void fadeOutThumb() {
        // Fades from full to 10% opacity over 220 ms at constant speed. setFillAfter keeps the
        // view at 10% when the animation ends instead of snapping back.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(220);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new SnapBaseAnimationListener(this));
        firstFrameView.startAnimation(alphaAnimation);
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (view != null) {
            // GONE also removes the view from layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }


}
