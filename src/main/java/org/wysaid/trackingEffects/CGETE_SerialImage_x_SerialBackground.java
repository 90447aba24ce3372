/*
 * Plays a triggered image sequence laid out on the canvas, together with a background sequence
 * that plays all the time, blending both into the renderer's image framebuffer. The foreground
 * sequence is created paused and is drawn only while it updates. fire rewinds and starts it, and
 * canFire allows a trigger only while it is paused. Both sequences load their first few frames as
 * textures at once and queue the rest. Layout by display mode is deferred to play, once per image
 * set. play reads no tracking result.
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

public class CGETE_SerialImage_x_SerialBackground extends CGETrackingEffectHelper {

    private double mFps = 25.0;
    private boolean mLoop = false;

    public void setFps(double fps) {
        mFps = fps;
    }
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    protected int mSpriteWidth = 0;
    protected int mSpriteHeight;
    /**
     * Cleared by setImages so the new foreground is laid out again on its first drawn frame.
     */
    protected boolean mIsDisplayModeSet = false;

    /**
     * Applied at the first play after setImages in which the foreground is updating.
     */
    public void setDisplayMode(SpriteDisplayMode mode) {
        mDisplayMode = mode;
    }

    private double mBgFps = 25.0;
    private boolean mBgLoop = true;
    protected int mBgSpriteWidth = 0;
    protected int mBgSpriteHeight;
    /**
     * Cleared by setBgImages so play recomputes the background layout.
     */
    private boolean mIsBgDisplayModeSet = false;

    public void setBgFps(double fps) {
        mBgFps = fps;
    }
    public void setBgLoop(boolean loop) {
        mBgLoop = loop;
    }


    public void setBgDisplayMode(SpriteDisplayMode mode) {
        mBgDisplayMode = mode;
    }

    protected SpriteDisplayMode mDisplayMode;
    protected CGESprite2dSequence mSpriteSequence;
    protected Vector<Integer> mImageFrames;

    protected Vector<Integer> mBgImageFrames;
    private SpriteDisplayMode mBgDisplayMode;
    private CGESprite2dSequence mBgImageSpriteSequence;

    /**
     * A null array keeps the current background. With 5 paths, indexes 0 to 2 are decoded now and
     * paths 3 and 4 are queued. setBgFps and setBgLoop must be called before this method to take
     * effect.
     */
    public void setBgImages(String[] assetsPaths) {
        if (assetsPaths == null)
            return;
        mBgImageFrames = new Vector<>(assetsPaths.length);
        LinkedList<String> delayLoadingList = null;

        for (int i = 0; i < assetsPaths.length; i++) {
            if(i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap img = BitmapFactory.decodeFile(assetsPaths[i]);
                int textureID = Common.genNormalTextureID(img);
                if(mBgSpriteWidth == 0) {
                    mBgSpriteWidth = img.getWidth();
                    mBgSpriteHeight = img.getHeight();
                }
                mBgImageFrames.add(textureID);
            }
            else {
                if(delayLoadingList == null) {
                    delayLoadingList = new LinkedList<>();
                }
                delayLoadingList.add(assetsPaths[i]);
            }
        }

        mBgImageSpriteSequence = CGESprite2dSequence.create(mBgSpriteWidth, mBgSpriteHeight, false);
        mBgImageSpriteSequence.setFrameTextures(mBgImageFrames);
        mBgImageSpriteSequence.setFramesDelayLoading(delayLoadingList);
        mBgImageSpriteSequence.setFPS(mBgFps, true);
        mBgImageSpriteSequence.enableLoop(mBgLoop);

        mIsBgDisplayModeSet = false;
    }

    /**
     * Frames per sequence decoded immediately; any further ones are loaded later by the sequence.
     */
    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;

    //never stop
    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public boolean canFire() {
        // A trigger is accepted only while the foreground sequence is not updating.
        return !mSpriteSequence.canUpdate();
    }

    @Override
    public void fire() {
        // Updating is turned on before the rewind, so the next update and play start from frame
        // zero.
        mSpriteSequence.setUpdate(true);
        mSpriteSequence.firstFrame();
    }

    @Override
    public void update(double delta) {
        // Both sequences share the delta but step at their own fps.
        mSpriteSequence.updateFrame(delta);
        mBgImageSpriteSequence.updateFrame(delta);
    }

    @Override
    public boolean isValid() {
        // Both sequences must exist because canFire, update and play use them without null checks.
        return mSpriteSequence != null && mBgImageSpriteSequence != null;
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public void setImages(Context context, String[] assetsPaths) {
        // A null array keeps the current foreground; otherwise the frames are loaded as in
        // setBgImages.
        if(assetsPaths == null)
            return;
        mImageFrames = new Vector<>(assetsPaths.length);
        LinkedList<String> delayLoadingList = null;

        for(int i = 0; i < assetsPaths.length; ++i) {
            if(i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap img = BitmapFactory.decodeFile(assetsPaths[i]);
                int textureID = Common.genNormalTextureID(img);
                if(mSpriteWidth == 0) {
                    mSpriteWidth = img.getWidth();
                    mSpriteHeight = img.getHeight();
                }
                mImageFrames.add(textureID);
            }
            else {
                if(delayLoadingList == null) {
                    delayLoadingList = new LinkedList<>();
                }
                delayLoadingList.add(assetsPaths[i]);
            }
        }

        mSpriteSequence = CGESprite2dSequence.create(mSpriteWidth, mSpriteHeight, false);
        mSpriteSequence.setFrameTextures(mImageFrames);
        mSpriteSequence.setFramesDelayLoading(delayLoadingList);
        // Created paused, so nothing appears until fire.
        mSpriteSequence.setUpdate(false);
        mSpriteSequence.setFPS(mFps, true);
        mSpriteSequence.enableLoop(mLoop);
        mIsDisplayModeSet = false;
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
        renderer.bindImageFBO();

        // A paused foreground is skipped, together with its layout, which then waits for the first
        // frame that is drawn.
        if(mSpriteSequence.canUpdate()) {
            if(!mIsDisplayModeSet) {
                initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteWidth, mSpriteHeight, mDisplayMode);
                mIsDisplayModeSet = true;
            }
            mSpriteSequence.render();
        }

        if(!mIsBgDisplayModeSet) {
            initSpriteByDisplayMode(mBgImageSpriteSequence, sCanvasWidth, sCanvasHeight, mBgSpriteWidth, mBgSpriteHeight, mBgDisplayMode);
            mIsBgDisplayModeSet = true;
        }
        // Rendered after the foreground, so the background is blended over it.
        mBgImageSpriteSequence.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        // The foreground and background sequences are each released only when present.
        super.release();
        if(mSpriteSequence != null) {
            mSpriteSequence.release();
            mSpriteSequence = null;
        }
        mImageFrames = null;

        if(mBgImageSpriteSequence != null) {
            mBgImageSpriteSequence.release();
            mBgImageSpriteSequence = null;
        }
        mBgImageFrames = null;
    }
}
