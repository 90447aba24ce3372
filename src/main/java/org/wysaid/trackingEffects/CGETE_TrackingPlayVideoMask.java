/*
 * Plays a video as a sprite that follows a tracked face, centred between the eyes and scaled by
 * eye distance. setVideos starts a player sprite on the first path; if it fails, the player is
 * released and cleared. play first applies the optional native filter, then waits for a face
 * result and a known video size. On first use it builds a sprite that shares the player's video
 * texture, then on each frame updates the video, places the sprite and renders it. canFire limits
 * restarts to a single one unless repeat is on, and never while the video is playing.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.algorithm.Vector2;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2dWithThreshold;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_TrackingPlayVideoMask extends CGETE_PlayVideo {

    /**
     * Null until the first play with a face result and a known video size; the setters store their
     * values so that the sprite picks them up when it is created.
     */
    CGESprite2dWithThreshold mSprite;
    protected float mSpriteWidth;
    protected float mStepValue = 0.3f;
    protected Vector2 mHotspot = new Vector2(0.0f, 0.0f);

    protected float mScaling = 2.3f;
    public void setScaling(float scaling) {
        mScaling = scaling;
    }

    /**
     * The same object as mVideoPlayer, kept with its concrete type for size, texture and sprite
     * access.
     */
    CGEVideoPlayerSprite mPlayerRef;

    @Override
    public void setVideos(Context ctx, String[] paths) {
        mPlayerRef = new CGEVideoPlayerSprite(ctx);
        mVideoPlayer = mPlayerRef;
        // Only the first path is used, and the array must not be empty; the prefix turns an
        // absolute path into a file uri.
        Uri uri = Uri.parse("file://" + paths[0]);
        if(!mVideoPlayer.playVideoUri(uri)) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    protected boolean mIsFiredOnce = false;
    protected boolean mCanRepeat = true;

    @Override
    public void play(CGEFrameRenderer renderer) {

        // The filter runs even when no face is found, because it comes before the early return.
        if(mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }

        if(mLastResult == null) {
            return;
        }

        if(mSprite == null) {

            int width = mPlayerRef.getWidth();
            int height = mPlayerRef.getHeight();
            // The size stays zero until the video reports it, so sprite creation is retried on the
            // next frame.
            if(width == 0 || height == 0) {
                return;
            }

            int textureID = mPlayerRef.getVideoTextureID();
            mSprite = CGESprite2dWithThreshold.create(new SharedTexture(textureID, width, height, false), true);
            mSprite.setThreshold(mStepValue);
            mSprite.setHotspot(mHotspot.x, mHotspot.y);

            mSpriteWidth = width;
            mPlayerRef.setSprite(mSprite);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        mPlayerRef.updateFrame();
        spriteTrackingFace();
        mSprite.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    protected void spriteTrackingFace() {
        mSprite.rotateTo(mLastResult.roll);
        // For example, eyeDis 120, video width 240 and mScaling 2.3 give 120 / 240 * 2.3 = 1.15.
        float scaling = mLastResult.eyeDis / mSpriteWidth * mScaling;
        mSprite.scaleTo(scaling, scaling);
        mSprite.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);
    }

    public void setStepValue(float value) {
        mStepValue = value;
        if(mSprite != null) {
            mSprite.setThreshold(value);
        }
    }

    public void setHotspot(float x, float y) {
        mHotspot.x = x;
        mHotspot.y = y;
        if(mSprite != null) {
            mSprite.setHotspot(x, y);
        }
    }

    public void setRepeat(boolean value) {
        mCanRepeat = value;
    }

    @Override
    public void fire() {
        // Only a fire that restarts the video counts, which needs a ready player.
        if(mVideoPlayer.isReady()) {
            mIsFiredOnce = true;
        }
        super.fire();
    }

    @Override
    public boolean shouldTracking() { return true; }

    @Override
    public boolean canFire() {
        // With repeat off, a fire while the player was ready blocks all further triggers; in every
        // case, no trigger is accepted while the video plays.
        return (mCanRepeat || !mIsFiredOnce) && !mVideoPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

}
