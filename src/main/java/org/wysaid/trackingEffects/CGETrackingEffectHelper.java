/*
 * Base class for the effect objects that CGETrackingEffectCommon drives. It holds the latest face
 * result, the face size scaling, the fire event and an optional native filter handle, and leaves
 * play abstract. Its default hooks return false or do nothing, so a subclass must override
 * isValid, shouldTracking, isPlaying and canFire for the effect to be created, tracked, drawn or
 * fired. Static helpers place sprites on a canvas whose size is shared by every instance.
 */
package org.wysaid.trackingEffects;

import android.content.Context;

import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.sprite.CGESpriteCommon2d;

/*
    人脸效果辅助类, 用来织入各种效果.
 */

public abstract class CGETrackingEffectHelper {


    //按照视频的显示模式
    enum SpriteDisplayMode {
        Sprite_Fullscreen,
        Sprite_FitTop,
        Sprite_FitBottom,
        Sprite_TopOrigin,
        Sprite_CenterOrigin,
        Sprite_BottomOrigin,
    }

    protected CGETrackingEffectCommon.TrackingEffectFireEvent mFireEvent = CGETrackingEffectCommon.TrackingEffectFireEvent.FireEvent_None;
    protected long mNativeFilter;
    protected CGEFaceTracker.FaceResult mLastResult;
    protected float mFaceSizeScaling;

    /**
     * Set through setCanvasSize by setupTrackingEffect, so every helper sees the same values.
     */
    protected static int sCanvasWidth;
    protected static int sCanvasHeight;

    /**
     * Matching ignores case; null or an unknown name falls back to Sprite_Fullscreen.
     */
    static SpriteDisplayMode getDisplayModeByName(String name) {
        if(name != null) {
            String lowerCase = name.toLowerCase();

            if(lowerCase.equals("fullscreen")) {
                return SpriteDisplayMode.Sprite_Fullscreen;
            } else if(lowerCase.equals("fittop")) {
                return SpriteDisplayMode.Sprite_FitTop;
            } else if(lowerCase.equals("fitbottom")) {
                return SpriteDisplayMode.Sprite_FitBottom;
            } else if(lowerCase.equals("toporigin")) {
                return SpriteDisplayMode.Sprite_TopOrigin;
            } else if(lowerCase.equals("centerorigin")) {
                return SpriteDisplayMode.Sprite_CenterOrigin;
            } else if(lowerCase.equals("bottomorigin")) {
                return SpriteDisplayMode.Sprite_BottomOrigin;
            }
        }
        return SpriteDisplayMode.Sprite_Fullscreen;
    }

    static void initSpriteByDisplayMode(CGESpriteCommon2d sprite, int canvasWidth, int canvasHeight, int textureWidth, int textureHeight, SpriteDisplayMode mode) {

        switch (mode) {
            // default sits above Sprite_Fullscreen, so any other mode falls through to the
            // full-screen layout.
            default:
            case Sprite_Fullscreen:
                // Stretches each axis separately, so the aspect ratio is lost unless the texture
                // matches the canvas shape.
                sprite.scaleTo((float)canvasWidth / textureWidth, (float)canvasHeight / textureHeight);
                sprite.moveTo(canvasWidth / 2.0f, canvasHeight / 2.0f);
                break;
            case Sprite_FitTop:
            {
                // Scales evenly so the texture width matches the canvas width; a hotspot y of -1
                // with a move to y 0 pins the top edge.
                float scale = canvasWidth / (float)textureWidth;
                sprite.scaleTo(scale, scale);
                sprite.setHotspot(0.0f, -1.0f);
                sprite.moveTo(canvasWidth / 2.0f, 0.0f);
            }
            break;
            case Sprite_FitBottom:
            {
                float scale = canvasWidth / (float)textureWidth;
                sprite.scaleTo(scale, scale);
                sprite.setHotspot(0.0f, 1.0f);
                sprite.moveTo(canvasWidth / 2.0f, canvasHeight);
            }
            break;
            // The origin modes keep the sprite's current scale and only anchor it.
            case Sprite_TopOrigin:
                sprite.setHotspot(0.0f, -1.0f);
                sprite.moveTo(canvasWidth / 2.0f, 0.0f);
                break;
            case Sprite_BottomOrigin:
                sprite.setHotspot(0.0f, 1.0f);
                sprite.moveTo(canvasWidth / 2.0f, canvasHeight);
                break;
            case Sprite_CenterOrigin:
                sprite.moveTo(canvasWidth / 2.0f, canvasHeight / 2.0f);
                break;
        }
    }

    public static void setCanvasSize(int width, int height)
    {
        sCanvasWidth = width;
        sCanvasHeight = height;
    }

    public abstract void play(CGEFrameRenderer render);

    public void fire() {

    }

    public void update(double delta) {

    }

    public boolean canFire() {
        return false;
    }

    public boolean shouldTracking() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public void setVideos(Context context, String[] videos) {

    }

    public void setImages(Context context, String[] images) {

    }

    public boolean isValid() {
        return false;
    }

    /**
     * The handle passed here is freed by release through CGEImageFilter.
     */
    public void setFilter(long p) {
        mNativeFilter = p;
    }

    public void setFaceResult(CGEFaceTracker.FaceResult result) {
        mLastResult = result;
    }

    public void release() {
        mLastResult = null;
        // Resetting the handle to 0 means a second release skips the native free.
        if(mNativeFilter != 0) {
            CGEImageFilter.releaseNativeFilter(mNativeFilter);
            mNativeFilter = 0;
        }
    }

    public CGETrackingEffectCommon.TrackingEffectFireEvent getFireEvent() {
        return mFireEvent;
    }

    public void setFireEvent(CGETrackingEffectCommon.TrackingEffectFireEvent event)
    {
        mFireEvent = event;
    }


    /**
     * Receives the readback-to-canvas factor from setupProc; it is 1 or greater.
     */
    public void setFaceSizeScaling(float scaling) {
        mFaceSizeScaling = scaling;
    }
}
