/*
 * Plays a colour video and an alpha video in step and merges them through a mixed-texture sprite
 * blended over the camera frame. setVideos opens both players. The sprite is built lazily in play
 * once the video dimensions are known, and it is sized by mDisplayMode. shouldTracking either
 * loops the videos without tracking (no fire event) or performs a one-time seek to mFirstStartTime
 * once both players are ready.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2dWithMixedTex_BugFix;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_Play2MixedVideo extends CGETrackingEffectHelper {

    protected CGEVideoPlayerSprite mVideoPlayerDiff;
    protected CGEVideoPlayerSprite mVideoPlayerAlpha;

    protected CGESprite2dWithMixedTex_BugFix mMixSprite;

    /**
     * Start offset in seconds; it is applied once in shouldTracking and then set to -1.
     */
    protected double mFirstStartTime; //第一次的时候放到某一时间开始

    /**
     * Read only when the mixed sprite is built, so changes after the first successful play are not
     * applied.
     */
    protected CGETrackingEffectHelper.SpriteDisplayMode mDisplayMode = SpriteDisplayMode.Sprite_Fullscreen;

    public void setFirstStartTime(double seconds) {
        mFirstStartTime = seconds;
    }

    /**
     * @param displayMode 视频显示模式
     */
    public void setVideoDisplayMode(SpriteDisplayMode displayMode) {
        mDisplayMode = displayMode;
    }

    @Override
    public void setVideos(Context context, String[] names) {
        mVideoPlayerDiff = new CGEVideoPlayerSprite(context);
        mVideoPlayerAlpha = new CGEVideoPlayerSprite(context);

        // Because of short-circuit evaluation, the alpha file is not opened if the diff file
        // fails; either failure releases both players and leaves isValid false.
        if(!mVideoPlayerDiff.playVideoFile(names[0]) || !mVideoPlayerAlpha.playVideoFile(names[1])) {
            mVideoPlayerDiff.release();
            mVideoPlayerAlpha.release();

            mVideoPlayerAlpha = null;
            mVideoPlayerDiff = null;
        }
    }

    @Override
    public void fire() {
        mVideoPlayerAlpha.restart();
        mVideoPlayerDiff.restart();
    }

    /**
     * Uses the diff video's width and the alpha video's height for both textures, so the two
     * videos are expected to share dimensions. A zero size means the players are not ready, and
     * play retries on the next frame.
     */
    protected void _initMixedSprite() {

        int width = mVideoPlayerDiff.getWidth();
        int height = mVideoPlayerAlpha.getHeight();

        if(width == 0 || height == 0) {
            return;
        }

        int diff = mVideoPlayerDiff.getVideoTextureID();
        int alpha = mVideoPlayerAlpha.getVideoTextureID();

        SharedTexture diffTex = new SharedTexture(diff, width, height, false);

        SharedTexture alphaTex = new SharedTexture(alpha, width, height, false);

        mMixSprite = CGESprite2dWithMixedTex_BugFix.create(diffTex, alphaTex, true);
        if(mMixSprite != null) {
            initSpriteByDisplayMode(mMixSprite, sCanvasWidth, sCanvasHeight, width, height, mDisplayMode);
        }
    }


    @Override
    public void play(CGEFrameRenderer handler) {

        if(mNativeFilter != 0)
            handler.processWithFilter(mNativeFilter);

        // Until the sprite can be built, every frame returns here after the native filter, without
        // drawing video.
        if(mMixSprite == null) {
            _initMixedSprite();
            if(mMixSprite == null)
                return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);

        // Both players are updated before combineTextures, so the merge uses the current frame of
        // each video.
        mVideoPlayerDiff.updateFrame();
        mVideoPlayerAlpha.updateFrame();

        mMixSprite.combineTextures();


        handler.bindImageFBO();

        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        mMixSprite.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean canFire() {
        // Only the diff player is consulted; the two players are restarted together.
        return !mVideoPlayerDiff.isPlaying();
    }

    @Override
    public boolean shouldTracking() {

        // With no fire event, the videos are restarted whenever they are not playing and tracking is skipped.
        if(mFireEvent == CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_None) {
            if(canFire())
                fire();
            return false;
        }

        // The seek waits until both players are ready. Example: 2.5 seconds becomes seekTo(2500)
        // milliseconds.
        if(mFirstStartTime > 0.0 && mVideoPlayerDiff.isReady() && mVideoPlayerAlpha.isReady()) {

            try {
                mVideoPlayerDiff.getPlayer().seekTo((int)(mFirstStartTime * 1000.0));
                mVideoPlayerAlpha.getPlayer().seekTo((int)(mFirstStartTime * 1000.0));
                mVideoPlayerDiff.start();
                mVideoPlayerAlpha.start();
            } catch(Exception ex) {
                Log.e("wysaid", "Start player failed: " +ex.getMessage());
            }

            // Reset even when starting throws, so the seek is attempted only once.
            mFirstStartTime = -1.0;
        }

        return true;
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayerAlpha.isReady() && mVideoPlayerDiff.isReady();
    }

    @Override
    public boolean isValid() {
        return mVideoPlayerAlpha != null && mVideoPlayerDiff != null;
    }

    @Override
    public void release() {
        super.release();

        if(mVideoPlayerDiff != null) {
            mVideoPlayerDiff.release();
            mVideoPlayerDiff = null;
        }

        if(mVideoPlayerAlpha != null) {
            mVideoPlayerAlpha.release();
            mVideoPlayerAlpha = null;
        }

        if(mMixSprite != null) {
            mMixSprite.release();
            mMixSprite = null;
        }
    }
}
