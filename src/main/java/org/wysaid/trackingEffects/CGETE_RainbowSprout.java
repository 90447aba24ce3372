/*
 * Drives a mouth-triggered face effect built on three video players: a rainbow clip of its own
 * plus the inherited diff and alpha players that feed the mixed sprite. They restart together when
 * the tracked mouth opens and freeze on their first frame after a run of closed-mouth checks. Each
 * play() call applies the optional native filter, then a warp that enlarges the eyes and mouth by
 * eye distance. It lazily builds the threshold rainbow sprite once the rainbow video reports a
 * size, then blends the mixed sprite, the rainbow at the mouth and an optional image at the nose
 * into the image FBO. setVideos must succeed before play, canFire, fire or isPlaying are used.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2d;
import org.wysaid.sprite.CGESprite2dWithThreshold;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_RainbowSprout extends CGETE_Play2MixedVideo {

    protected CGEVideoPlayerSprite mRainbowPlayer;
    protected CGESprite2dWithThreshold mRainbowSprite;
    protected CGESprite2d mFaceImageSprite;
    protected long mFaceFilter;
    protected float mSpriteWidth;
    protected float mImageSpriteWidth;

    /**
     * Used two ways: as a fixed scale for the rainbow sprite, and as a multiple of eye distance
     * for the face image.
     */
    protected float mScaling = 2.3f;
    /**
     * Threshold given to the rainbow sprite when it is built in play and whenever setStepValue
     * runs.
     */
    protected float mStepValue = 0.3f;
    /**
     * Stored here so a rainbow sprite built later in play still receives the last value passed to
     * setHotspot.
     */
    protected Vector2 mRainbowHotspot = new Vector2(0.0f, -0.8f);
    /**
     * Counts consecutive isPlaying calls that had a tracking result with the mouth closed.
     */
    protected int mNoMouthOpenCount = 0;

    /**
     * Restarts all three players together so the rainbow and mixed clips stay in step. Every
     * player must be non-null, which holds only after setVideos succeeds.
     */
    public void fire() {
        mRainbowPlayer.restart();
        mVideoPlayerAlpha.restart();
        mVideoPlayerDiff.restart();
    }


    public void setImages(Context context, String []imageNames) {
        Log.d("wysaid", "imageNames[0]:" + imageNames[0]);
        android.graphics.Bitmap bmp1 = BitmapFactory.decodeFile(imageNames[0]);
        if (bmp1 == null) {
            Log.d("wysaid", "bitmap is null");
        }
        int textID = Common.genNormalTextureID(bmp1);
        // A texture ID of 0 returns early, leaving mFaceImageSprite unset, so play draws no face
        // image.
        if (textID == 0) {
            Log.d("wysaid", "textID >>> " + textID);
            return;
        }
        // Kept as the baseline width that imageTrackingFace divides eye distance by.
        mImageSpriteWidth = bmp1.getWidth();
        mFaceImageSprite = CGESprite2d.create(textID, bmp1.getWidth(),
                bmp1.getHeight(), false);
        // The warp filter is created once; later calls only replace the face image sprite.
        if (mFaceFilter == 0) {
            mFaceFilter = CGEImageFilter.createEnlarge2EyesAndMouthFilter();
            CGEImageFilter.setEnlarge2EyesFilterIntensity(mFaceFilter, 1.0f);
        }
    }


    public void setVideos(Context context, String []videofiles) {

        // Needs at least three paths: [0] rainbow, [1] diff, [2] alpha.
        if(videofiles == null || videofiles.length < 3)
            return;

        mVideoPlayerDiff = new CGEVideoPlayerSprite(context);
        mVideoPlayerAlpha = new CGEVideoPlayerSprite(context);
        mRainbowPlayer = new CGEVideoPlayerSprite(context);

        // The || chain stops at the first file that fails to play. All three players are then
        // released and nulled, so isValid returns false.
        if(! mRainbowPlayer.playVideoFile(videofiles[0])
                || ! mVideoPlayerDiff.playVideoFile(videofiles[1])
                || ! mVideoPlayerAlpha.playVideoFile(videofiles[2])) {
            mVideoPlayerDiff.release();
            mVideoPlayerAlpha.release();
            mRainbowPlayer.release();
            mRainbowPlayer = null;
            mVideoPlayerAlpha = null;
            mVideoPlayerDiff = null;
        }
    }

    public void play(CGEFrameRenderer renderer) {
        if(mLastResult == null)
            return;

        if(mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }

        if (mFaceFilter != 0) {
            // Eyes get radius s and the mouth 1.5s. For example, eyeDis 100 gives 30 for each eye
            // and 45 for the mouth.
            float s = mLastResult.eyeDis * 0.3f;
            CGEImageFilter.setEnlarge2EyesFilterArgs(mFaceFilter, s, s,
                    mLastResult.leftEyeX, mLastResult.leftEyeY, mLastResult.rightEyeX, mLastResult.rightEyeY);

            CGEImageFilter.setEnlarge2EyesAndMouthFilterArgs(mFaceFilter,
                    s * 1.5f, mLastResult.mouthX, mLastResult.mouthY);
            renderer.processWithFilter(mFaceFilter);
        }

        // Built lazily on the first frame. While the rainbow player reports zero width or height
        // the frame is skipped, and creation is retried on the next call.
        if(mRainbowSprite == null || mMixSprite == null) {
            int textureWidth = mRainbowPlayer.getWidth();
            int textureHeight = mRainbowPlayer.getHeight();

            if(textureWidth == 0 || textureHeight == 0)
                return;

            int textureID = mRainbowPlayer.getVideoTextureID();
            mRainbowSprite = CGESprite2dWithThreshold.create(
                    new SharedTexture(textureID, textureWidth, textureHeight), true);

            mRainbowSprite.setThreshold(mStepValue);
            mSpriteWidth = textureWidth;
            mRainbowSprite.setHotspot(mRainbowHotspot.x, mRainbowHotspot.y);
            mRainbowPlayer.setSprite(mRainbowSprite);
            _initMixedSprite();

            // If _initMixedSprite leaves mMixSprite null, nothing is drawn and setup is retried
            // next frame.
            if(mMixSprite == null)
                return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);

        // The diff and alpha frames are updated before combineTextures so the mix uses current
        // frames. The image FBO and canvas viewport are set only afterwards, for the draws that
        // follow.
        mVideoPlayerDiff.updateFrame();
        mVideoPlayerAlpha.updateFrame();
        mMixSprite.combineTextures();

        renderer.bindImageFBO();
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        // Premultiplied-alpha blending: the source is added as-is and the destination is kept by
        // one minus source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        mMixSprite.render();

        // Draw order sets layering: mixed sprite at the bottom, rainbow above it, face image on
        // top.
        mRainbowPlayer.updateFrame();
        spriteTrackingFace();
        mRainbowSprite.render();

        // The face image is shown only while the rainbow clip is playing.
        if (mRainbowPlayer.isPlaying() && mFaceImageSprite != null) {
            imageTrackingFace();
            mFaceImageSprite.render();
        }

        GLES20.glDisable(GLES20.GL_BLEND); //Back to default.
    }


    protected void spriteTrackingFace() {
        // Rainbow size is fixed by mScaling and does not follow face size; only its position
        // tracks the mouth.
        mRainbowSprite.scaleTo(mScaling, mScaling);
        mRainbowSprite.moveTo(mLastResult.mouthX, mLastResult.mouthY);
    }

    protected void imageTrackingFace() {
        mFaceImageSprite.rotateTo(mLastResult.roll);
        // Scale = eyeDis / image width * mScaling, so the image is drawn mScaling eye distances
        // wide. For example, eyeDis 120, width 240 and mScaling 2.3 give 1.15, or 276 px.
        float s = mLastResult.eyeDis / mImageSpriteWidth * mScaling;
        mFaceImageSprite.scaleTo(s, s);
        mFaceImageSprite.moveTo(mLastResult.noseX, mLastResult.noseY);
    }

    public void setStepValue(float stepValue) {
        mStepValue = stepValue;
        if(mRainbowSprite != null) {
            mRainbowSprite.setThreshold(mStepValue);
        }
    }

    public void setHotspot(float x, float y) {
        mRainbowHotspot.x = x;
        mRainbowHotspot.y = y;
        if(mRainbowSprite != null) {
            mRainbowSprite.setHotspot(mRainbowHotspot.x, mRainbowHotspot.y);
        }
    }

    public void setScaling(float scaling) {
        // Read on every frame by the tracking methods, so it needs no push to the sprites.
        mScaling = scaling;
    }

    /**
     * True only when all three players have stopped, so opening the mouth mid-playback does not
     * restart them.
     */
    public boolean canFire() { return ! (mRainbowPlayer.isPlaying() || mVideoPlayerDiff.isPlaying() || mVideoPlayerAlpha.isPlaying()); }

    public boolean shouldTracking() { return true; }

    /**
     * Has side effects: it fires on an open mouth and counts closed-mouth frames.
     */
    public boolean isPlaying() {

        if (mLastResult != null) {
            if (mLastResult.isMouthOpen) {
                if (canFire())
                    fire();

                mNoMouthOpenCount = 0;
                return true;
            }

            ++mNoMouthOpenCount;
            // On the 16th consecutive closed-mouth call with any player still running, all three
            // rewind to their first frame and pause. The counter resets only then, so while all
            // are stopped it keeps growing.
            if(mNoMouthOpenCount > 15) {
                if(mRainbowPlayer.isPlaying() || mVideoPlayerDiff.isPlaying() || mVideoPlayerAlpha.isPlaying()) {
                    mRainbowPlayer.requestFirstFrameThenPause();
                    mVideoPlayerAlpha.requestFirstFrameThenPause();
                    mVideoPlayerDiff.requestFirstFrameThenPause();
                    mNoMouthOpenCount = 0;
                }
            }
        }

        // With no tracking result yet, only the rainbow player's state is reported.
        return mRainbowPlayer.isPlaying();
    }

    public boolean isValid() { return mRainbowPlayer != null && mVideoPlayerDiff != null && mVideoPlayerAlpha != null; }

    /**
     * Releases inherited resources first, then its own. Nulling each field and zeroing the filter
     * handle make a second call skip them.
     */
    public void release() {
        super.release();
        if(mRainbowPlayer != null) {
            mRainbowPlayer.release();
            mRainbowPlayer = null;
        }
        if (mRainbowSprite != null) {
            mRainbowSprite.release();
            mRainbowSprite = null;
        }
        if (mFaceImageSprite != null) {
            mFaceImageSprite.release();
            mFaceImageSprite = null;
        }
        if (mFaceFilter != 0) {
            CGEImageFilter.releaseNativeFilter(mFaceFilter);
            mFaceFilter = 0;
        }
    }
}
