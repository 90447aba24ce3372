/*
 * Plays an image sequence laid out at the bottom of the canvas, together with one extra image that
 * follows the detected face and fades in and out on a timer. setImages decodes up to three images
 * into textures, defers the rest, and creates the sequence paused. setSingleImage builds the face
 * image, and isValid needs both. Each update advances the sequence and sets the face image's alpha
 * from the time since the sequence was last on its first frame. play runs only when a face result
 * exists: it poses the face image from that result and draws the sequence, then the face image
 * over it.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.CGESprite2d;
import org.wysaid.sprite.CGESprite2dSequence;

public class CGETE_PlayImageSequence_Image_Face extends CGETrackingEffectHelper {
    protected CGESprite2dSequence mSpriteSequence;
    protected Vector<Integer> mImageFrames;

    protected double mFPS = 25.0;
    protected SpriteDisplayMode mDisplayMode = SpriteDisplayMode.Sprite_FitBottom;
    protected int mSpriteWidth = 0, mSpriteHeight;
    protected boolean mIsDisplayModeSet = false;
    protected boolean mShouldLoop = false;

    protected Vector2 mHotspot = new Vector2(0, 0);
    protected float mScaling = 1.36f; //局部缩放矫正.

    private CGESprite2d mImageSprite;
    private int mBitmapWidth, mBitmapHeight;

    /**
     * Wall-clock time in milliseconds at which update last saw frame index 0; all fade timings are
     * measured from it.
     */
    private long lastTime = 0;   // 记录每次动画播放时间
    private int appearTime = 0;  // 出现时间，ms
    private int appearDuration = 0; // 出现持续时间，ms
    private int disappearTime = 0;  // 消失时间，ms
    private int disappearDuration = 0; // 消失持续时间，ms


    /**
     * Each timing setter takes seconds and stores whole milliseconds, truncating, so 0.25 s
     * becomes 250 ms.
     */
    public void setAppearTime(double appearTime) {
        this.appearTime = (int) (1000*appearTime);
    }

    public void setAppearDuration(double appearDuration) {
        this.appearDuration = (int) (1000*appearDuration);
    }

    public void setDisappearTime(double disappearTime) {
        this.disappearTime = (int) (1000*disappearTime);
    }

    public void setDisappearDuration(double disappearDuration) {
        this.disappearDuration = (int) (1000*disappearDuration);
    }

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
        // Clearing the flag makes the next play lay the new sequence out again.
        mIsDisplayModeSet = false;
    }

    // Loads the single image sprite that follows the face
    public void setSingleImage(Context context, String image) {
        Bitmap bmp = BitmapFactory.decodeFile(image);
        int textureID = Common.genNormalTextureID(bmp);
        // A texture id of 0 means no texture was made. The method then logs and returns, leaving
        // any earlier sprite and bitmap size unchanged.
        if (textureID == 0) {
            Log.d("wysaid", "textID >>> " + textureID);
            return;
        }
        Log.d("wysaid", "bitmap width:" + bmp.getWidth() + "; bitmap height:" + bmp.getHeight());
        mImageSprite = CGESprite2d.create(textureID, bmp.getWidth(), bmp.getHeight(), false);
        // The bitmap width is kept because trackingFace scales relative to it.
        mBitmapWidth = bmp.getWidth();
        mBitmapHeight = bmp.getHeight();
    }


    /**
     * Poses the face image from the latest tracking result: rotation from roll, position at the
     * nose point, and a uniform scale that ties the image width to eye distance. For example,
     * eyeDis 100, bitmap width 200 and mScaling 1.36 give 100 / 200 × 1.36 = 0.68.
     */
    protected void trackingFace() {
        mImageSprite.rotateTo(mLastResult.roll);
        float scaleVal = mLastResult.eyeDis / mBitmapWidth * mScaling;
        mImageSprite.scaleTo(scaleVal, scaleVal);
        // The hotspot is set again on every frame, so a value given before the sprite existed
        // still takes effect.
        mImageSprite.setHotspot(mHotspot.x, mHotspot.y);
        mImageSprite.moveTo(mLastResult.noseX, mLastResult.noseY );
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

        if (mImageSprite != null) {
            mImageSprite.setHotspot(hotspotX, hotspotY);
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

        // 实现影像渐隐渐现效果
        int pTime = mSpriteSequence.getFrameIndex();
        long  curTime = System.currentTimeMillis();
        float a = 0.f;
        // While the sequence sits on frame 0, alpha is reset to 0 and the clock keeps restarting.
        // Timing therefore counts from when the sequence leaves its first frame.
        if (pTime == 0) {
            mImageSprite.setAlpha(0.f);
            lastTime = curTime;
        }

        // The fade runs only when an appear time above zero is set. Otherwise update only ever
        // sets alpha, to 0, on frame 0.
        if (appearTime > 0) {
            int samplingTime = (int) (curTime - lastTime);

            // Example with appear at 500 ms over 1000 ms and disappear at 3000 ms over 500 ms. At
            // 1000 ms alpha is (1000 − 500) / 1000 = 0.5. From 1500 ms up to 3000 ms it is 1. At
            // 3250 ms it is (500 − 250) / 500 = 0.5. Past 3500 ms it keeps its last value.
            if ((samplingTime - appearTime >= 0) && (samplingTime - appearTime < appearDuration)) {
                a = (float) ( samplingTime - appearTime) / appearDuration;
                mImageSprite.setAlpha(a);
            } else if ((samplingTime - appearTime - appearDuration >= 0) && (samplingTime < disappearTime) ) {
                mImageSprite.setAlpha(1.f);
            }

            if ((samplingTime - disappearTime >= 0) && (samplingTime - disappearTime <= disappearDuration)) {
                // A zero disappear duration gives alpha 0 at the exact disappear time instead of
                // dividing by zero.
                a = disappearDuration > 0 ? (float) (disappearDuration - (samplingTime - disappearTime)) / disappearDuration : 0.f;
                mImageSprite.setAlpha(a);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (mFireEvent == CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_Any) {
            if (canFire()) {
                fire();
            }
            return true;
        } else {
            // Other fire events count as playing until the sequence reaches its last frame.
            return !mSpriteSequence.isLastFrame();
        }
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        if (mLastResult == null) { //We need not render face sprite when no face founded.
            return;
        }

        // Because of the early return above, the native filter is applied only on frames that have
        // a face result.
        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }
        if (!mIsDisplayModeSet) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteWidth, mSpriteHeight, mDisplayMode);
            mIsDisplayModeSet = true;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
        renderer.bindImageFBO();
        // The face image is posed before drawing and drawn after the sequence, so it lies on top.
        trackingFace();
        mSpriteSequence.render();
        mImageSprite.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setDisplayMode(SpriteDisplayMode displayMode) {
        mDisplayMode = displayMode;
        if (mSpriteSequence != null && sCanvasWidth != 0 && sCanvasHeight != 0) {
            initSpriteByDisplayMode(mSpriteSequence, sCanvasWidth, sCanvasHeight, mSpriteSequence.getSharedTexture().width, mSpriteSequence.getSharedTexture().height, mDisplayMode);
            mIsDisplayModeSet = true;
        }
    }

    @Override
    public boolean isValid() {
        // Both the sequence and the face image are required, since update and play use both
        // without null checks.
        return mSpriteSequence != null && mImageSprite != null;
    }

    @Override
    public void release() {
        super.release();
        if (mSpriteSequence != null) {
            mSpriteSequence.release();
            mSpriteSequence = null;
        }
        if (mImageSprite != null) {
            mImageSprite.release();
            mImageSprite = null;
        }
        mImageFrames = null;
    }
}
