/*
 * Adds a native face-warp filter to the parent class's looping mask video. setVideos creates the
 * filter once, and release frees it. On each play, the latest eye and mouth positions from the
 * tracking result are fed to the filter, which runs on the frame before the parent draws its
 * video. The effect can never be fired and always reports itself as playing.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.util.Log;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;

public class CGETE_AlienLook extends CGETE_PlayVideoMask {

    long mAlienLookFilter;
    /**
     * Set whenever a filter is created, so that the canvas size is passed to it once, on the next
     * play.
     */
    boolean mShouldSetFilterSize = true;

    @Override
    public void setVideos(Context context, String[] videos) {
        super.setVideos(context, videos);

        // The filter survives repeated setVideos calls; a new one is created only after release
        // has zeroed the handle.
        if (mAlienLookFilter == 0) {
            mAlienLookFilter = CGEImageFilter.createAlienLookFilter();
            if (mAlienLookFilter == 0) {
                Log.e("wysaid", "创建脸部变形filter失败!");
            } else {
                mShouldSetFilterSize = true;
            }
        }
    }

    @Override
    public boolean canFire() {
        return false;
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // Restarting a finished but ready video makes the mask loop, and the return value never
        // reports a stop.
        if (!mVideoPlayer.isPlaying() && mVideoPlayer.isReady())
            mVideoPlayer.restart();
        return true;
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        // Without a tracking result the filter step is skipped and only the parent's drawing runs.
        if (mLastResult != null && mAlienLookFilter != 0) {
            if (mShouldSetFilterSize) {
                mShouldSetFilterSize = false;
                CGEImageFilter.setAlienLookFilterArgs(mAlienLookFilter, sCanvasWidth, sCanvasHeight, 1);
            }
            CGEImageFilter.setAlienLookFilterPosition(mAlienLookFilter,
                    mLastResult.leftEyeX, mLastResult.leftEyeY,
                    mLastResult.rightEyeX, mLastResult.rightEyeY,
                    mLastResult.mouthX, mLastResult.mouthY);
            renderer.processWithFilter(mAlienLookFilter);
        }
        super.play(renderer);
    }

    @Override
    public void release() {
        super.release();
        if (mAlienLookFilter != 0) {
            CGEImageFilter.releaseNativeFilter(mAlienLookFilter);
            mAlienLookFilter = 0;
        }
    }
}
