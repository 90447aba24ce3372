/*
 * Draws a face-tracked composite over a background video rendered through a threshold mask drawer,
 * then an image sequence, a nose image and a head image. Each layer is rotated by head roll and
 * scaled by eye distance relative to its source width. Setup comes first: setSequence,
 * setBackVideo, setNoseImage and setHeadImage must have created every object before play. The
 * hotspot setters for nose and head need their image loaded first. shouldTracking keeps restarting
 * the background video, update advances the sequence by timestamp, and isValid checks that all
 * four drawable objects exist.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;
import org.wysaid.sprite.CGESprite2d;
import org.wysaid.sprite.CGESprite2dSequence;
import org.wysaid.texUtils.TextureRendererThreshold;

public class CGETE_SeqVideoImage2 extends CGETrackingEffectHelper {

    /**
     * Only this many sequence frames are turned into textures up front. The remaining file names
     * go to the sequence for delayed loading.
     */
    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;
    /**
     * 0 means not yet known. It is filled from the first decoded frame and used as the sequence
     * size and as the baseline for eye-distance scaling.
     */
    protected int mSpriteWidth = 0;
    protected int mSpriteHeight;
    protected double mFPS = 25.0;
    protected boolean mShouldLoop = false;
    protected SpriteDisplayMode mDisplayMode = SpriteDisplayMode.Sprite_CenterOrigin;
    /**
     * Multiple of eye distance for the sequence width, used in trackingBelowHead.
     */
    private float mAddonScaling = 4.5f;
    protected Vector2 mAddonHotspot = new Vector2(0.0f, 0.0f);
    /**
     * Guards a one-time layout of the sequence. If setSeqDisplayMode could not lay it out, play
     * does it on its first frame.
     */
    protected boolean mIsDisplayModeSet = false;
    protected float mStepValue = 0.3f;
    private float mNoseScaling = 2.0f;
    protected Vector2 mNoseHotspot = new Vector2(0.0f, 0.0f);
    private float mHeadScaling = 2.0f;
    protected Vector2 mHeadHotspot = new Vector2(0.0f, 0.0f);

    private int mNoseBitmapWidth;
    private int mNoseBitmapHeight;

    private int mHeadBitmapWidth;
    private int mHeadBitmapHeight;




    protected Vector<Integer> mImageFrames;
    protected CGESprite2dSequence mSpriteSequence;
    protected CGEVideoPlayer mBackPlayer;
    protected TextureRendererThreshold mBackMaskDrawer;
    private CGESprite2d mNoseSprite;
    private float mNoseSpriteWidth;
    private float mHeadSpriteWidth;
    private CGESprite2d mHeadSprite;

    public void setSeqDisplayMode(SpriteDisplayMode displayMode) {
        mDisplayMode = displayMode;
        // Before the canvas size is known, only the mode is stored and play applies it later.
        if (mSpriteSequence != null && sCanvasWidth != 0 && sCanvasHeight != 0) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight,
                    mSpriteSequence.getSharedTexture().width,
                    mSpriteSequence.getSharedTexture().height, mDisplayMode);
            mIsDisplayModeSet = true;
        }

    }

    public void setFPS(double fps) {
        this.mFPS = fps;
        if (mSpriteSequence != null) {
            mSpriteSequence.setFPS(this.mFPS, true);
        }
    }

    public void setSequence(String[] imageFiles) {
        // For example, five files give three preloaded textures and two names in leftFrames. With
        // three or fewer, leftFrames stays null.
        mImageFrames = new Vector<Integer>(imageFiles.length);
        LinkedList<String> leftFrames = null;
        int notDelayCount = 0;
        for (String fileName : imageFiles) {
            if (notDelayCount < MAX_SPRITE_IMAGAE_PRE_LOAD) {
                Bitmap bmp = BitmapFactory.decodeFile(fileName);
                int textID = Common.genNormalTextureID(bmp);

                // The sequence takes the size of the first frame; later frames do not change it.
                if (mSpriteWidth == 0) {
                    mSpriteWidth = bmp.getWidth();
                    mSpriteHeight = bmp.getHeight();
                }
                mImageFrames.add(textID);
                ++notDelayCount;
            } else {
                if (leftFrames == null) {
                    leftFrames = new LinkedList<String>();
                }
                leftFrames.add(fileName);
            }
        }

        mSpriteSequence = CGESprite2dSequence.create(mSpriteWidth, mSpriteHeight, false);
        mSpriteSequence.setFrameTextures(mImageFrames);
        mSpriteSequence.setFramesDelayLoading(leftFrames);
        mSpriteSequence.setFPS(mFPS, true);
        mSpriteSequence.enableLoop(mShouldLoop);
        mSpriteSequence.setUpdate(false);
    }

    public void setLoop(boolean loop) {
        mShouldLoop = loop;
        if (mSpriteSequence != null) {
            mSpriteSequence.enableLoop(mShouldLoop);
        }
    }

    public void setBackVideo(Context context, String backVideoName) {
        if (TextUtils.isEmpty(backVideoName)) {
            // An empty name is only logged, so mBackPlayer keeps any earlier value or stays null.
            Log.d("wysaid", "video is null.");
        } else {
            mBackPlayer = new CGEVideoPlayer(context);
            // If the file fails to play, the player is released and nulled, but the mask drawer is
            // still created below.
            if (!mBackPlayer.playVideoFile(backVideoName)) {
                mBackPlayer.release();
                mBackPlayer = null;
            }

            if (mBackMaskDrawer == null) {
                mBackMaskDrawer = TextureRendererThreshold.create(true);
            }

            if (mBackMaskDrawer != null) {
                // A y flip scale of -1 draws the video frame upside down relative to an unflipped
                // drawer.
                mBackMaskDrawer.setFlipscale(1.0f, -1.0f);
                mBackMaskDrawer.setThresholdValue(mStepValue);
            }

            if (mBackPlayer != null) {
                mBackPlayer.setDrawer(mBackMaskDrawer);
            }
        }
    }

    public void setStepValue(float stepValue) {
        // Stored so a mask drawer created later by setBackVideo receives it.
        mStepValue = stepValue;
        if (mBackMaskDrawer != null) {
            mBackMaskDrawer.setThresholdValue(mStepValue);
        }
    }

    public void setNoseImage(String noseImageName) {
        if (TextUtils.isEmpty(noseImageName)) {
            Log.d("wysaid", "nose image is null.");
        } else {
            android.graphics.Bitmap bmp1 = BitmapFactory.decodeFile(noseImageName);
            int textID = Common.genNormalTextureID(bmp1);
            // A texture ID of 0 returns early and leaves any earlier nose sprite in place.
            if (textID == 0) {
                Log.d("wysaid", "textID >>> " + textID);
                return;
            }
            Log.d("wysaid", "bitmap width:" + bmp1.getWidth() + "; bitmap height:" + bmp1.getHeight());
            mNoseSprite = CGESprite2d.create(textID, bmp1.getWidth(),
                    bmp1.getHeight(), false);
            // Kept as the baseline width that trackingNoseFace divides eye distance by.
            mNoseBitmapWidth = bmp1.getWidth();
            mNoseBitmapHeight = bmp1.getHeight();
        }
    }

    public void setNoseScaling(float scaling) {
        this.mNoseScaling = scaling;
    }

    public void setNoseHotspot(float x, float y) {
        mNoseHotspot.x = x;
        mNoseHotspot.y = y;
        // Precondition: setNoseImage must already have created the sprite, or this dereferences
        // null.
        this.mNoseSprite.setHotspot(this.mNoseHotspot.x, this.mNoseHotspot.y);
    }

    public void setHeadImage(String headImageName) {
        if (TextUtils.isEmpty(headImageName)) {
            Log.d("wysaid", "head image is null.");
        } else {
            android.graphics.Bitmap bmp1 = BitmapFactory.decodeFile(headImageName);
            int textID = Common.genNormalTextureID(bmp1);

            if (textID == 0) {
                Log.d("wysaid", "textID >>> " + textID);
                return;
            }
            Log.d("wysaid", "bitmap width:" + bmp1.getWidth() + "; bitmap height:" + bmp1.getHeight());
            mHeadSprite = CGESprite2d.create(textID, bmp1.getWidth(),
                    bmp1.getHeight(), false);
            mHeadBitmapWidth = bmp1.getWidth();
            mHeadBitmapHeight = bmp1.getHeight();
        }
    }

    public void setHeadScaling(float scaling) {
        this.mHeadScaling = scaling;
    }

    public void setHeadHotspot(float x, float y) {
        mHeadHotspot.x = x;
        mHeadHotspot.y = y;
        // Precondition: setHeadImage must already have created the sprite.
        this.mHeadSprite.setHotspot(this.mHeadHotspot.x, this.mHeadHotspot.y);
    }

    public void setAddonScaling(float scaling) {
        this.mAddonScaling = scaling;
    }

    public void setAddonHotpot(float x, float y) {
        mAddonHotspot.x = x;
        mAddonHotspot.y = y;
        if (mSpriteSequence != null) {
            // trackingBelowHead also reapplies mAddonHotspot every frame, so the stored value is
            // what is shown.
            mSpriteSequence.setHotspot(mAddonHotspot.x, mAddonHotspot.y);
        }
    }

    public void update(double timestamp) {
        // Requires setSequence to have run, because mSpriteSequence is used without a null check.
        mSpriteSequence.updateFrame(timestamp);
    }

    public void play(CGEFrameRenderer renderer) {
        if (mLastResult == null) {
            return;
        }

        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }

        // Lays out the sequence from the canvas size and the first frame's size on the first
        // frame, unless setSeqDisplayMode already did.
        if (!mIsDisplayModeSet) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteWidth, mSpriteHeight, mDisplayMode);
            mIsDisplayModeSet = true;
        }

        renderer.bindImageFBO();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        // The background is drawn first so the sequence, nose and head sprites blend over it in
        // that order.
        mBackPlayer.updateFrame();
        mBackPlayer.drawFrame();

        trackingBelowHead();
        mSpriteSequence.render();
        trackingNoseFace();
        mNoseSprite.render();
        trackingHead();
        mHeadSprite.render();

        //Back to default value.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    protected void trackingBelowHead() {
        mSpriteSequence.rotateTo(mLastResult.roll);
        // For example, eyeDis 80, frame width 320 and mAddonScaling 4.5 give a scale of 1.125, so
        // the sequence is 360 px, 4.5 eye distances wide.
        float s = mLastResult.eyeDis / mSpriteWidth * mAddonScaling;
        mSpriteSequence.scaleTo(s, s);
        mSpriteSequence.setHotspot(mAddonHotspot.x, mAddonHotspot.y);
        mSpriteSequence.moveTo(mLastResult.noseX, mLastResult.noseY);
    }

    /**
     * The nose sprite follows the nose point, and its hotspot is reapplied every frame from
     * mNoseHotspot.
     */
    protected void trackingNoseFace() {
        // nose
        mNoseSprite.rotateTo(mLastResult.roll);
        // here mNoseBitmapWidth represent the initial image width
        float s = mLastResult.eyeDis / mNoseBitmapWidth * mNoseScaling;
        mNoseSprite.scaleTo(s, s);
        mNoseSprite.setHotspot(mNoseHotspot.x, mNoseHotspot.y);
        mNoseSprite.moveTo(mLastResult.noseX, mLastResult.noseY);
    }

    protected void trackingHead() {
        mHeadSprite.rotateTo(mLastResult.roll);
        // here mHeadBitmapWidth represent the initial image width
        float s = mLastResult.eyeDis / mHeadBitmapWidth * mHeadScaling;
        mHeadSprite.scaleTo(s, s);
        mHeadSprite.setHotspot(mHeadHotspot.x, mHeadHotspot.y);
        // Unlike the other layers, the head image is anchored at the point between the eyes rather
        // than at the nose.
        mHeadSprite.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);
    }

    /**
     * Always false, so isPlaying never calls fire.
     */
    public boolean canFire() {
        return false;
    }

    public boolean shouldTracking() {
        // Restarts the background whenever it has stopped, so it repeats for as long as tracking
        // is queried.
        if (!mBackPlayer.isPlaying()) {
            mBackPlayer.restart();
        }
        return true;
    }

    public boolean isPlaying() {
        // In FireEvent_Any mode it always reports playing. Otherwise it reports playing until the
        // sequence reaches its last frame.
        if (mFireEvent == CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any) {
            if (canFire())
                fire();
            return true;
        } else {
            return !mSpriteSequence.isLastFrame();
        }
    }

    public boolean isValid() {
        return mSpriteSequence != null && mBackPlayer != null && mNoseSprite != null && mHeadSprite != null;
    }

    /**
     * Releases inherited resources, then each owned object, nulling fields so a repeated call
     * skips them.
     */
    public void release() {
        super.release();
        if (mSpriteSequence != null) {
            mSpriteSequence.release();
            mSpriteSequence = null;
        }

        if (mBackPlayer != null) {
            mBackPlayer.release();
            mBackPlayer = null;
        }
        if (mBackMaskDrawer != null) {
            mBackMaskDrawer.release();
            mBackMaskDrawer = null;
        }
        if (mNoseSprite != null) {
            mNoseSprite.release();
            mNoseSprite = null;
        }
        if (mHeadSprite != null) {
            mHeadSprite.release();
            mHeadSprite = null;
        }
    }
}
