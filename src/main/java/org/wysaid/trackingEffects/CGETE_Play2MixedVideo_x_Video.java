/*
 * Adds a third, mask video, drawn through a threshold sprite above the eye centre, before
 * delegating to the parent's mixed-video play. The mask player is paused on its first frame after
 * opening until fire restarts it. m_isMaskFired makes firing one-shot through canFire. isPlaying
 * restarts the mixed videos whenever the diff video stops.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2dWithThreshold;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_Play2MixedVideo_x_Video extends CGETE_Play2MixedVideo {

    private CGESprite2dWithThreshold mSprite;

    private float mSpriteWidth;

    private CGEVideoPlayerSprite _maskVideoPlayer;

    private boolean m_isMaskFired;

    @Override
    public boolean canFire() {
        // The flag is set in fire and never cleared, so this returns false after the first fire.
        return !m_isMaskFired;
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // A side effect: each query restarts the mixed pair once the diff video has stopped.
        if (!mVideoPlayerDiff.isPlaying()) {
            super.fire();
        }
        return true;
    }

    @Override
    public void setVideos(Context context, String[] names) {
        // With fewer than three paths nothing is opened and isValid stays false.
        if (names.length >= 3) {

            super.setVideos(context, names);

            {
                _maskVideoPlayer = new CGEVideoPlayerSprite(context);
                Uri uri = Uri.parse("file://" + names[2]);
                if(!_maskVideoPlayer.playVideoUri(uri)) {
                    _maskVideoPlayer.release();
                    _maskVideoPlayer = null;
                } else {
                    // Shows the first frame and holds there until fire calls restart.
                    _maskVideoPlayer.requestFirstFrameThenPause();
                }

            }
        }
    }

    @Override
    public void play(CGEFrameRenderer handler) {

        if(mLastResult != null) {
            // Built lazily once the mask video's size and texture are available. These early
            // returns also skip the parent play for that frame.
            if (mSprite == null) {
                int width = _maskVideoPlayer.getWidth();
                int height = _maskVideoPlayer.getHeight();

                if(width == 0 || height == 0) {
                    return;
                }

                int texID = _maskVideoPlayer.getVideoTextureID();

                if (texID == 0)
                    return;

                SharedTexture tex = new SharedTexture(texID, width, height, false);
                mSprite = CGESprite2dWithThreshold.create(tex, true);

                if (mSprite == null)
                    return;

                mSprite.setThreshold(0.3f);

                mSprite.setHotspot(0.0f, 1.1f);

                mSpriteWidth = width;

                _maskVideoPlayer.setSprite(mSprite);
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

            handler.bindImageFBO();

            float scaling;

            mSprite.rotateTo(mLastResult.roll);
            // Example: eyeDis 100 with a 430-pixel-wide mask gives 100 / 430 * 4.3 = 1.0.
            scaling = mLastResult.eyeDis / mSpriteWidth * 4.3f;
            mSprite.scaleTo(scaling, scaling);
            mSprite.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);

            _maskVideoPlayer.updateFrame();
            mSprite.render();
        }

        // Runs even without a tracking result; the parent applies the native filter and re-enables
        // blending for the mixed video.
        super.play(handler);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && _maskVideoPlayer != null;
    }

    @Override
    public void fire() {
        // Marks the mask as fired before restarting it, so canFire blocks further fires.
        m_isMaskFired = true;
        _maskVideoPlayer.restart();
    }

    @Override
    public void release() {

        super.release();

        if(_maskVideoPlayer != null) {
            _maskVideoPlayer.release();
            _maskVideoPlayer = null;
        }

        if(mSprite != null) {
            mSprite.release();
            mSprite = null;
        }
    }
}
