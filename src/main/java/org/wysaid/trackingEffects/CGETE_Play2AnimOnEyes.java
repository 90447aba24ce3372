/*
 * Draws two looping animated sprites on the tracked eyes and two play-once tear sprites on top of
 * them, after an optional native filter and an eye-enlarge filter have run. setImages builds the
 * four sprites from two image files and creates the enlarge filter. setViewAreas must come next:
 * it sets frame areas, derives the frame widths used for scaling, and parks the tears on their
 * last frame so they stay hidden. update advances the animations by delta, and play draws
 * everything from the last tracking result in mLastResult. fire rewinds the tears, and canFire
 * reports when the left tear has finished.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Vector;

import org.wysaid.algorithm.Vector2;
import org.wysaid.algorithm.Vector4;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.sprite.CGESprite2dInterChange;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_Play2AnimOnEyes extends CGETrackingEffectHelper {

    CGESprite2dInterChange mSpriteLeftEye;
    CGESprite2dInterChange mSpriteRightEye;

    CGESprite2dInterChange mSpriteLeftTear;
    CGESprite2dInterChange mSpriteRightTear;

    /**
     * Native handle of the eye-enlarge filter; 0 means it was never created or creation failed,
     * and play then skips that step.
     */
    long mEyeFilter;

    /**
     * Hotspots are applied only inside setImages, so changing these afterwards has no effect until
     * the images are reloaded.
     */
    Vector2 mLeftEyeHotspot = new Vector2(0.0f, 0.0f);
    Vector2 mRightEyeHotspot = new Vector2(0.0f, 0.0f);
    Vector2 mLeftTearHotspot = new Vector2(0.4f, -0.6f);
    Vector2 mRightTearHotspot = new Vector2(-0.6f, -0.6f);

    /**
     * Pixel width of one animation frame, filled in by setViewAreas; it stays 1.0 until then and
     * divides the eye distance in play.
     */
    float mEyeSpriteWidth = 1.0f;
    float mTearSpriteWidth = 1.0f;

    float mEyeScaling = 1.0f;
    float mTearScaling = 1.0f;

    @Override
    public void fire() {
        mSpriteLeftTear.firstFrame();
        mSpriteRightTear.firstFrame();
    }

    @Override
    public void play(CGEFrameRenderer handler) {
        if (mLastResult != null) {
            if(mNativeFilter != 0)
                handler.processWithFilter(mNativeFilter);

            if(mEyeFilter != 0) {
                // Half the eye distance is passed twice to the filter, followed by both eye
                // centres from the current tracking result.
                float eye = mLastResult.eyeDis / 2.0f;
                CGEImageFilter.setEnlarge2EyesFilterArgs(mEyeFilter, eye, eye, mLastResult.leftEyeX, mLastResult.leftEyeY, mLastResult.rightEyeX, mLastResult.rightEyeY);
                handler.processWithFilter(mEyeFilter);
            }

            // Sprites are drawn into the image FBO after both filters, so they land on the
            // filtered frame.
            handler.bindImageFBO();

            GLES20.glEnable(GLES20.GL_BLEND);
            // Premultiplied-alpha blending: the sprite colour is added as is and the destination
            // is attenuated by the sprite's alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

            // Example: eyeDis 120, frame width 60 (area w 0.25 of a 240-pixel texture) and
            // mEyeScaling 1.5 give 120 / 60 * 1.5 = 3.0.
            float scaling = mLastResult.eyeDis / mEyeSpriteWidth * mEyeScaling;

            //Left Eye
            mSpriteLeftEye.rotateTo(mLastResult.roll);
            mSpriteLeftEye.scaleTo(scaling, scaling);
            mSpriteLeftEye.moveTo(mLastResult.leftEyeX, mLastResult.leftEyeY);
            mSpriteLeftEye.render();

            //Right Eye
            mSpriteRightEye.rotateTo(mLastResult.roll);
            mSpriteRightEye.scaleTo(scaling, scaling);
            mSpriteRightEye.moveTo(mLastResult.rightEyeX, mLastResult.rightEyeY);
            mSpriteRightEye.render();

            // Tears are drawn only while neither tear sits on its last frame; setViewAreas parks
            // both there, so nothing shows until fire rewinds them.
            if(!mSpriteLeftTear.isLastFrame() && !mSpriteRightTear.isLastFrame()) {

                scaling = mLastResult.eyeDis / mTearSpriteWidth * mTearScaling;

                //Left Tear
                mSpriteLeftTear.rotateTo(mLastResult.roll);
                mSpriteLeftTear.scaleTo(scaling, scaling);
                mSpriteLeftTear.moveTo(mLastResult.leftEyeX, mLastResult.leftEyeY);
                mSpriteLeftTear.render();

                //Right Tear
                mSpriteRightTear.rotateTo(mLastResult.roll);
                mSpriteRightTear.scaleTo(scaling, scaling);
                mSpriteRightTear.moveTo(mLastResult.rightEyeX, mLastResult.rightEyeY);
                mSpriteRightTear.render();
            }


            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }


    @Override
    public void update(double delta) {
        mSpriteLeftEye.updateFrame(delta);
        mSpriteRightEye.updateFrame(delta);

        // Same condition as in play, so a finished non-looping tear stops advancing until it is
        // rewound.
        if(!mSpriteLeftTear.isLastFrame() && !mSpriteRightTear.isLastFrame()) {
            mSpriteLeftTear.updateFrame(delta);
            mSpriteRightTear.updateFrame(delta);
        }
    }

    @Override
    public boolean canFire() {
        // Only the left tear is checked, because both tears are rewound and advanced together.
        return mSpriteLeftTear.isLastFrame();
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void setImages(Context context, String[] names) {
        // names[0] feeds both eye sprites and names[1] feeds both tear sprites; the two
        // SharedTexture wrappers per image differ only in their final flag.
        Bitmap left = BitmapFactory.decodeFile(names[0]);
        Bitmap right = BitmapFactory.decodeFile(names[1]);
        int leftTex = Common.genNormalTextureID(left);
        int rightTex = Common.genNormalTextureID(right);

        SharedTexture leftTexut0 = new SharedTexture(leftTex, left.getWidth(), left.getHeight(), true);
        SharedTexture leftTexut1 = new SharedTexture(leftTex, left.getWidth(), left.getHeight(), false);

        SharedTexture rightTexut0 = new SharedTexture(rightTex, right.getWidth(), right.getHeight(), true);
        SharedTexture rightTexut1 = new SharedTexture(rightTex, right.getWidth(), right.getHeight(), false);

        // Releases any sprites from an earlier call, so calling setImages again replaces them.
        if(mSpriteLeftEye != null) mSpriteLeftEye.release();
        if(mSpriteRightEye != null) mSpriteRightEye.release();
        if(mSpriteLeftTear != null) mSpriteLeftTear.release();
        if(mSpriteRightTear != null) mSpriteRightTear.release();

        mSpriteLeftEye = CGESprite2dInterChange.create(leftTexut0, false);
        mSpriteRightEye = CGESprite2dInterChange.create(leftTexut1, false);

        mSpriteLeftTear = CGESprite2dInterChange.create(rightTexut0, false);
        mSpriteRightTear = CGESprite2dInterChange.create(rightTexut1, false);

        // A -1 x scale makes the left tear a horizontal mirror of the right one.
        mSpriteLeftTear.setSpriteFlipScale(-1.0f, 1.0f);
        mSpriteRightTear.setSpriteFlipScale(1.0f, 1.0f);

        // Eyes loop continuously; tears play once per fire.
        mSpriteLeftEye.enableLoop(true);
        mSpriteRightEye.enableLoop(true);
        mSpriteLeftTear.enableLoop(false);
        mSpriteRightTear.enableLoop(false);

        mSpriteLeftEye.setFPS(25, true);
        mSpriteRightEye.setFPS(25, true);
        mSpriteLeftTear.setFPS(25, true);
        mSpriteRightTear.setFPS(25, true);

        mSpriteLeftEye.setHotspot(mLeftEyeHotspot.x, mLeftEyeHotspot.y);
        mSpriteRightEye.setHotspot(mRightEyeHotspot.x, mRightEyeHotspot.y);
        mSpriteLeftTear.setHotspot(mLeftTearHotspot.x, mLeftTearHotspot.y);
        mSpriteRightTear.setHotspot(mRightTearHotspot.x, mRightTearHotspot.y);

        // The filter is created only once and kept across setImages calls; on failure the handle
        // stays 0 and the enlarge step is skipped.
        if(mEyeFilter == 0) {
            mEyeFilter = CGEImageFilter.createEnlarge2EyesFilter();
            if(mEyeFilter != 0) {
                CGEImageFilter.setEnlarge2EyesFilterIntensity(mEyeFilter, 0.9f);
            } else {
                Log.e("wysaid", "创建放大双眼效果失败, 将跳过此效果!");
            }
        }
    }


    /**
     * Must follow setImages. Both eye sprites share leftEyeAreas. The first area's w times the
     * texture width gives the frame width, for example 0.25 * 512 = 128 pixels.
     */
    public void setViewAreas(Vector<Vector4> leftEyeAreas, Vector<Vector4> tearAreas) {

        mSpriteLeftEye.setViewArea(leftEyeAreas);
        mSpriteRightEye.setViewArea(leftEyeAreas);

        mSpriteLeftTear.setViewArea(tearAreas);
        mSpriteRightTear.setViewArea(tearAreas);

        mSpriteLeftEye.flushViewArea();
        mSpriteRightEye.flushViewArea();

        mSpriteLeftTear.flushViewArea();
        mSpriteRightTear.flushViewArea();

        mSpriteLeftTear.jumpToLastFrame();
        mSpriteRightTear.jumpToLastFrame();

        float width = (mSpriteLeftEye.getSharedTexture().width);
        mEyeSpriteWidth = (leftEyeAreas.get(0).w * width);
        width = (mSpriteLeftTear.getSharedTexture().width);
        mTearSpriteWidth = (tearAreas.get(0).w * width);
    }

    /**
     * Multipliers applied on top of the eye-distance scaling in play; 1.0 keeps one frame width
     * equal to the eye distance.
     */
    public void setScaling(float eyeScaling, float tearScaling) {
        mEyeScaling = eyeScaling;
        mTearScaling = tearScaling;
    }

    @Override
    public boolean isValid() {
        // True only after setImages has run and before release.
        return mSpriteLeftEye != null && mSpriteRightEye != null && mSpriteLeftTear != null && mSpriteRightTear != null;
    }

    @Override
    public void release() {
        super.release();

        if(mSpriteLeftEye != null) {
            mSpriteLeftEye.release();
            mSpriteLeftEye = null;
        }

        if(mSpriteRightEye != null) {
            mSpriteRightEye.release();
            mSpriteRightEye = null;
        }

        if(mSpriteLeftTear != null) {
            mSpriteLeftTear.release();
            mSpriteLeftTear = null;
        }

        if(mSpriteRightTear != null) {
            mSpriteRightTear.release();
            mSpriteRightTear = null;
        }

        // The filter is released after the sprites and reset to 0, so a later setImages creates a
        // new one.
        if(mEyeFilter != 0) {
            CGEImageFilter.releaseNativeFilter(mEyeFilter);
            mEyeFilter = 0;
        }
    }
}
