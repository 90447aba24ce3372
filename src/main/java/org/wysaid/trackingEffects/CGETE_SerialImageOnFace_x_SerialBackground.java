/*
 * Draws an animated image sequence that follows a tracked face, together with a full-canvas
 * animated background, blending both into the renderer's image framebuffer. setImages and
 * setBgImages build the two sequences in the same way. Each decodes the first few frames into
 * textures at once, hands the remaining paths to the sequence for delayed loading, and sizes the
 * sequence from the first decoded image. update advances both sequences by the same delta. play
 * does nothing until a tracking result exists; it then places the face sprite from that result and
 * renders it before the background. isValid needs both sequences, because update and play use them
 * without null checks.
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

public class CGETE_SerialImageOnFace_x_SerialBackground extends CGETrackingEffectHelper {

    private double mFps = 25.0;
    private boolean mLoop = false;

    public void setFps(double fps) {
        mFps = fps;
    }
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * Stores the hotspot so that setImages can apply it to a sequence created later, and also
     * forwards it now if the face sequence already exists.
     */
    public void setHotspot(float x, float y) {
        mHotspot.x = x;
        mHotspot.y = y;

        if(mFaceSpriteSequence != null) {
            mFaceSpriteSequence.setHotspot(mHotspot.x, mHotspot.y);
        }
    }

    protected Vector2 mHotspot = new Vector2(0.0f, 0.0f);

    /**
     * Multiplier on top of the eye-distance normalisation in putFaceSprite; without it the sprite
     * would be drawn as wide as the eye distance.
     */
    private float mScaling = 3.1f;
    public void setScaling(double scaling) {
        mScaling = (float)scaling;
    }

    private double mBgFps = 25.0;
    private boolean mBgLoop = true;
    /**
     * Zero means no background frame has been measured yet; the first decoded image sets both
     * dimensions, and nothing here resets them.
     */
    protected int mBgSpriteWidth = 0;
    protected int mBgSpriteHeight;
    /**
     * Cleared by setBgImages so the next play lays out the new background against the current
     * canvas size.
     */
    private boolean mIsBgDisplayModeSet = false;

    public void setBgFps(double fps) {
        mBgFps = fps;
    }
    public void setBgLoop(boolean loop) {
        mBgLoop = loop;
    }

    protected int mFaceSpriteWidth = 0;
    protected int mFaceSpriteHeight;

    /**
     * Takes effect only at the next layout, which happens on the first play after setBgImages.
     */
    public void setBgDisplayMode(SpriteDisplayMode mode) {
        mBgDisplayMode = mode;
    }
    private SpriteDisplayMode mBgDisplayMode;

    protected CGESprite2dSequence mFaceSpriteSequence;
    protected Vector<Integer> mFaceImageFrames;

    protected Vector<Integer> mBgImageFrames;
    private CGESprite2dSequence mBgImageSpriteSequence;

    /**
     * A null array leaves any existing background untouched. With 10 paths, indexes 0 to 2 become
     * textures now and the other 7 are queued; with 3 or fewer paths the queue stays null.
     */
    public void setBgImages(String[] assetsPaths) {
        if (assetsPaths == null)
            return;
        mBgImageFrames = new Vector<>(assetsPaths.length);
        LinkedList<String> delayLoadingList = null;

        for (int i = 0; i < assetsPaths.length; i++) {
            if (i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                // The paths are read from the file system through decodeFile.
                Bitmap img = BitmapFactory.decodeFile(assetsPaths[i]);
                int textureID = Common.genNormalTextureID(img);
                if (mBgSpriteWidth == 0) {
                    mBgSpriteWidth = img.getWidth();
                    mBgSpriteHeight = img.getHeight();
                }
                mBgImageFrames.add(textureID);
            }
            else {
                if (delayLoadingList == null) {
                    delayLoadingList = new LinkedList<>();
                }
                delayLoadingList.add(assetsPaths[i]);
            }
        }

        mBgImageSpriteSequence = CGESprite2dSequence.create(mBgSpriteWidth, mBgSpriteHeight, false);
        mBgImageSpriteSequence.setFrameTextures(mBgImageFrames);
        mBgImageSpriteSequence.setFramesDelayLoading(delayLoadingList);
        // Fps and loop are read here, so setBgFps and setBgLoop must be called before setBgImages
        // to have any effect.
        mBgImageSpriteSequence.setFPS(mBgFps, true);
        mBgImageSpriteSequence.enableLoop(mBgLoop);

        mIsBgDisplayModeSet = false;
    }

    //never stop
    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void update(double delta) {
        // Each sequence converts the shared delta into frames at its own fps.
        mFaceSpriteSequence.updateFrame(delta);
        mBgImageSpriteSequence.updateFrame(delta);
    }

    @Override
    public boolean isValid() {
        return mBgImageSpriteSequence != null && mFaceSpriteSequence != null;
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public void setImages(Context context, String[] assetsPaths) {
        if(assetsPaths == null)
            return;
        mFaceImageFrames = new Vector<>(assetsPaths.length);
        LinkedList<String> delayLoadingList = null;

        for(int i = 0; i < assetsPaths.length; ++i) {
            if(i < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap img = BitmapFactory.decodeFile(assetsPaths[i]);
                int textureID = Common.genNormalTextureID(img);
                if(mFaceSpriteWidth == 0) {
                    mFaceSpriteWidth = img.getWidth();
                    mFaceSpriteHeight = img.getHeight();
                }
                mFaceImageFrames.add(textureID);
            }
            else {
                if(delayLoadingList == null) {
                    delayLoadingList = new LinkedList<>();
                }
                delayLoadingList.add(assetsPaths[i]);
            }
        }

        mFaceSpriteSequence = CGESprite2dSequence.create(mFaceSpriteWidth, mFaceSpriteHeight, false);
        mFaceSpriteSequence.setFrameTextures(mFaceImageFrames);
        mFaceSpriteSequence.setFramesDelayLoading(delayLoadingList);
        mFaceSpriteSequence.setFPS(mFps, true);
        mFaceSpriteSequence.enableLoop(mLoop);
        mFaceSpriteSequence.setHotspot(mHotspot.x, mHotspot.y);
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        // Without a face result nothing is drawn, not even the background.
        if(mLastResult == null) {
            return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour added unscaled over the destination weighted by one minus source alpha,
        // the blend for premultiplied-alpha images.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
        renderer.bindImageFBO();

        putFaceSprite();
        mFaceSpriteSequence.render();

        // Layout is deferred to play because it needs the canvas size, and the flag keeps it to
        // once per setBgImages.
        if(!mIsBgDisplayModeSet) {
            initSpriteByDisplayMode(mBgImageSpriteSequence, sCanvasWidth, sCanvasHeight, mBgSpriteWidth, mBgSpriteHeight, mBgDisplayMode);
            mIsBgDisplayModeSet = true;
        }
        // Drawn after the face sprite, so the background is blended over it.
        mBgImageSpriteSequence.render();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void putFaceSprite() {
        mFaceSpriteSequence.rotateTo(mLastResult.roll);
        // For example, eyeDis 400, sprite width 200 and mScaling 3.1 give 400 / 200 * 3.1 = 6.2.
        float scaling = mLastResult.eyeDis / mFaceSpriteWidth * mScaling;
        mFaceSpriteSequence.scaleTo(scaling, scaling);
        // The hotspot decides which point of the sprite lands on the nose position.
        mFaceSpriteSequence.moveTo(mLastResult.noseX, mLastResult.noseY);
    }

    @Override
    public void release() {
        // Each sequence is released only if present, so release can run before loading or a second
        // time.
        super.release();
        if(mFaceSpriteSequence != null) {
            mFaceSpriteSequence.release();
            mFaceSpriteSequence = null;
        }
        mFaceImageFrames = null;

        if(mBgImageSpriteSequence != null) {
            mBgImageSpriteSequence.release();
            mBgImageSpriteSequence = null;
        }
        mBgImageFrames = null;
    }

    /**
     * Number of frames per sequence decoded when images are set; later frames go to delayed
     * loading.
     */
    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;
}
