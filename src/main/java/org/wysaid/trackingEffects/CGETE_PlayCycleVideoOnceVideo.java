/*
 * Keeps a background video looping and plays a second video once for each fire; both are drawn
 * with screen-style blending, and only when a tracking result exists. setVideos opens both
 * players. play updates and draws both, then restarts the background whenever it has ended.
 * canFire allows a new fire only while the second video is not playing.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;

/**
 * 这个类型的trackingeffect，永远不会停下来，背后的视频会循环播放
 * 只有当指定的行为触发后，才会在前面播一次视频
 * 例如：【张嘴】后，播一次【喷水】视频
 */
public class CGETE_PlayCycleVideoOnceVideo extends CGETrackingEffectHelper {

    private CGEVideoPlayer mVideoPlayer;
    private CGEVideoPlayer mMouthOpenVideoPlayer;

    private float mStepValue = 0.5f;


    @Override
    public void play(CGEFrameRenderer handler) {

        if(mLastResult != null) {

            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE with ONE_MINUS_SRC_COLOR gives screen blending: src + dst * (1 - src).
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);


            handler.bindImageFBO();

            GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
            mVideoPlayer.updateFrame();
            mVideoPlayer.drawFrame();

            // Drawn after the background so the triggered video appears on top.
            mMouthOpenVideoPlayer.updateFrame();
            mMouthOpenVideoPlayer.drawFrame();

            if(!(mVideoPlayer.isPlaying()))
            {
                mVideoPlayer.restart();
            }

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * A zero value is ignored, so mStepValue never becomes 0 through this setter.
     */
    public void setStepValue(float value)
    {
        if(value != 0)
        {
            mStepValue = value;
        }
    }

    @Override
    public void setVideos(Context context, String[] names) {
        // With fewer than two paths no player is created and isValid stays false.
        if(names == null || names.length < 2) //需要有两个参数。一个是常规的播放，另外一个是触发的值
            return;

        mVideoPlayer = new CGEVideoPlayer(context);
        Uri uri = Uri.parse("file://" + names[0]);

        if(!mVideoPlayer.playVideoUri(uri)) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        //第二个视频的作用是播张嘴视频
        mMouthOpenVideoPlayer = new CGEVideoPlayer(context);
        Uri uri2 = Uri.parse("file://" + names[1]);

        if(!mMouthOpenVideoPlayer.playVideoUri(uri2)) {
            mMouthOpenVideoPlayer.release();
            mMouthOpenVideoPlayer = null;
        }

    }

    @Override
    public boolean isPlaying() {
        // Reports readiness of the background player, not whether the triggered video is running.
        return mVideoPlayer.isReady();
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public boolean canFire() {
        return !mMouthOpenVideoPlayer.isPlaying();
    }

    @Override
    public void fire() {
        mMouthOpenVideoPlayer.restart();
    }

    @Override
    public void release() {
        super.release();

        if(mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        if(mMouthOpenVideoPlayer != null)
        {
            mMouthOpenVideoPlayer.release();
            mMouthOpenVideoPlayer = null;
        }
    }

    @Override
    public boolean isValid() {
        return mVideoPlayer != null && mMouthOpenVideoPlayer != null;
    }
}
