/*
 * Plays an image sequence that is itself attached to the detected face: it turns with head roll,
 * scales with eye distance and sits at the nose point. setImages decodes up to three images into
 * textures and queues the rest for delayed loading. It then creates the sequence paused with the
 * stored hotspot and marks it for layout. fire starts the sequence from its first frame and update
 * advances it by elapsed time. play draws only when a tracking result exists, laying the sequence
 * out against the canvas once and then posing it from the result. With FireEvent_Any the sequence
 * restarts itself whenever it stops.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.CGESprite2dSequence;

public class CGETE_PlayImageSequence_OnFace extends CGETrackingEffectHelper {
    protected CGESprite2dSequence mSpriteSequence;
    protected Vector<Integer> mImageFrames;

    protected double mFPS = 25.0;
    protected SpriteDisplayMode mDisplayMode = SpriteDisplayMode.Sprite_CenterOrigin;
    protected int mSpriteWidth = 0, mSpriteHeight;
    protected boolean mIsDisplayModeSet = false;
    protected boolean mShouldLoop = false;

    protected Vector2 mHotspot = new Vector2(0, 0);
    /**
     * Multiplier on top of the eye-distance ratio in trackingFace. The drawn width works out to
     * mScaling eye distances, so 3.1 by default.
     */
    protected float mScaling = 3.1f; //局部缩放矫正.

    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;

    @Override
    public void setImages(Context context, String[] images) {
        mImageFrames = new Vector<>(images.length);
        LinkedList<String> imageLoadingPath = null;
        int i = 0;
        for (String path : images) {
            if (i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                int textureID = Common.genNormalTextureID(bmp);

                // The width of the first decoded image is also the divisor in trackingFace.
                if (mSpriteWidth == 0) {
                    mSpriteWidth = bmp.getWidth();
                    mSpriteHeight = bmp.getHeight();
                }

                mImageFrames.add(textureID);
                ++i;
            } else {
                if (imageLoadingPath == null) {
                    imageLoadingPath = new LinkedList<>();
                }

                imageLoadingPath.add(path);
            }
        }

        mSpriteSequence = CGESprite2dSequence.create(mSpriteWidth, mSpriteHeight, false);
        mSpriteSequence.setFrameTextures(mImageFrames);
        mSpriteSequence.setFramesDelayLoading(imageLoadingPath);
        mSpriteSequence.setFPS(mFPS, true);
        mSpriteSequence.enableLoop(mShouldLoop);
        mSpriteSequence.setUpdate(false);
        mIsDisplayModeSet = false;

        // A hotspot stored before the sequence existed is applied here; setHotspot handles later
        // changes.
        mSpriteSequence.setHotspot(mHotspot.x, mHotspot.y);
    }

    /**
     * Example: eyeDis 80, sprite width 256 and mScaling 3.1 give a scale of 80 / 256 × 3.1 ≈ 0.97,
     * so the drawn width is 3.1 × 80 = 248 pixels.
     */
    protected void trackingFace() {
        mSpriteSequence.rotateTo(mLastResult.roll);
        float scaleVal = mLastResult.eyeDis / mSpriteWidth * mScaling;
        mSpriteSequence.scaleTo(scaleVal, scaleVal);
        mSpriteSequence.moveTo(mLastResult.noseX, mLastResult.noseY );
    }

    public void setFPS(double fps) {
        mFPS = fps;
        if (mSpriteSequence != null) {
            mSpriteSequence.setFPS(mFPS, true);
        }
    }

    public void setLoop(boolean shouldLoop) {
        mShouldLoop = shouldLoop;
        if (mSpriteSequence != null) {
            mSpriteSequence.enableLoop(mShouldLoop);
        }
    }

    public void setHotspot(float hotspotX, float hotspotY) {
        mHotspot.x = hotspotX;
        mHotspot.y = hotspotY;

        if (mSpriteSequence != null) {
            mSpriteSequence.setHotspot(hotspotX, hotspotY);
        }
    }

    public void setScaling(float scaling) {
        mScaling = scaling;
    }

    @Override
    public void fire() {
        mSpriteSequence.setUpdate(true);
        mSpriteSequence.firstFrame();
    }

    @Override
    public boolean canFire() {
        // Firing is allowed only while the sequence is not advancing.
        return !mSpriteSequence.canUpdate();
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public void update(double deltaTime) {
        mSpriteSequence.updateFrame(deltaTime);
    }

    @Override
    public boolean isPlaying() {
        if (mFireEvent == CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any) {
            if (canFire()) {
                fire();
            }
            return true;
        } else {
            // Other fire events count as playing until the last frame is shown.
            return !mSpriteSequence.isLastFrame();
        }
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        if (mLastResult == null) { //We need not render face sprite when no face founded.
            return;
        }

        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }
        // setImages clears this flag, so layout runs once per image set, on the first frame that
        // has a face result.
        if (!mIsDisplayModeSet) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteWidth, mSpriteHeight, mDisplayMode);
            mIsDisplayModeSet = true;
        }
        renderer.bindImageFBO();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        if (mLastResult != null) {
            trackingFace();
        }

        mSpriteSequence.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean isValid() {
        return mSpriteSequence != null;
    }

    @Override
    public void release() {
        super.release();
        if (mSpriteSequence != null) {
            mSpriteSequence.release();
            mSpriteSequence = null;
        }

        mImageFrames = null;
    }
}
