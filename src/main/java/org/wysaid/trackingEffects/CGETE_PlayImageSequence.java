/*
 * Plays a sequence of still images as an overlay that covers the whole canvas. setImages must run
 * first: it turns up to three images into textures at once, queues the remaining paths for the
 * sequence to load later, and leaves the sequence paused. fire rewinds the sequence and starts it,
 * update advances it by elapsed time, and play draws it only while it is advancing. Layout against
 * the shared canvas size happens once, either in setDisplayMode or on the first drawn frame. With
 * the FireEvent_Any event no face tracking is requested, and isPlaying restarts the sequence
 * whenever it has stopped.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.CGESprite2dSequence;

public class CGETE_PlayImageSequence extends CGETrackingEffectHelper {
    protected CGESprite2dSequence mSpriteSequence;
    protected Vector<Integer> mImageFrames;

    protected double mFPS = 25.0;
    protected SpriteDisplayMode mDisplayMode = SpriteDisplayMode.Sprite_Fullscreen;
    protected boolean mShouldLoop = false;
    protected int mSpriteWidth = 0, mSpriteHeight;
    protected boolean mIsDisplayModeSet = false;

    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;

    /**
     * Lays the sequence out at once only when the sequence exists and the canvas size is non-zero,
     * using the shared texture's size. Otherwise only the mode is kept, and play applies it on its
     * first drawn frame.
     */
    public void setDisplayMode(SpriteDisplayMode displayMode) {
        mDisplayMode = displayMode;
        if (mSpriteSequence != null && sCanvasWidth != 0 && sCanvasHeight != 0) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteSequence.getSharedTexture().width, mSpriteSequence.getSharedTexture().height, mDisplayMode);
            mIsDisplayModeSet = true;
        }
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

    @Override
    public void fire() {
        mSpriteSequence.setUpdate(true);
        mSpriteSequence.firstFrame();
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }
        // Nothing is drawn, and no layout happens, while the sequence is not advancing, for
        // example before the first fire.
        if (mSpriteSequence.canUpdate()) {
            if (!mIsDisplayModeSet) {
                initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteWidth, mSpriteHeight, mDisplayMode);
                mIsDisplayModeSet = true;
            }
            GLES20.glEnable(GLES20.GL_BLEND);
            // Blends with premultiplied alpha: output = source + destination × (1 − source alpha),
            // so fully transparent frame pixels leave the image underneath unchanged.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
            renderer.bindImageFBO();
            mSpriteSequence.render();
            GLES20.glDisable(GLES20.GL_BLEND);
            // Blocks until the drawing into the image framebuffer has finished.
            GLES20.glFinish();
        }
    }

    @Override
    public void update(double deltaTime) {
        mSpriteSequence.updateFrame(deltaTime);
    }

    @Override
    public boolean canFire() {
        // Firing is allowed only while the sequence is not advancing, so a running sequence is
        // never rewound part way through.
        return !mSpriteSequence.canUpdate();
    }

    @Override
    public boolean shouldTracking() {
        return mFireEvent != CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any;
    }

    @Override
    public boolean isPlaying() {
        // For FireEvent_Any the effect fires itself whenever it is polled while stopped, and this
        // method reports playing in every case.
        if (mFireEvent == CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any && canFire()) {
            fire();
        }
        return true;
    }

    @Override
    public void setImages(Context context, String[] images) {
        mImageFrames = new Vector<>(images.length);
        LinkedList<String> imageLoadingPath = null;
        int i = 0;
        for (String path : images) {
            // Only the first three paths are decoded now. For example, with five paths three
            // textures are built and two paths go into the delayed-loading list; with three or
            // fewer paths that list stays null.
            if (i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                int textureID = Common.genNormalTextureID(bmp);

                // The sequence size comes only from the first decoded bitmap, because the width is
                // set just once, while it is still zero.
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
