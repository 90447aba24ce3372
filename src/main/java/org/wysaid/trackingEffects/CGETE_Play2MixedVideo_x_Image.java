/*
 * Draws a still image anchored at the eye centre and scaled to the eye distance, then plays the
 * inherited mixed video over it, restarting the video whenever it stops. canFire, shouldTracking
 * and isPlaying are fixed here, so the parent's no-fire-event looping and first-start seek never
 * run.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.CGESprite2d;

public class CGETE_Play2MixedVideo_x_Image extends CGETE_Play2MixedVideo {

    private CGESprite2d m_sprite;
    private float m_spriteWidth;

    @Override
    public boolean canFire() {
        return  false;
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
        // Only names[0] is read. The sprite exists only if a texture was created, and play skips
        // the image while it is null.
        Bitmap mask = BitmapFactory.decodeFile(names[0]);
        int texID = Common.genNormalTextureID(mask);

        if (texID != 0) {
            m_sprite = CGESprite2d.create(texID, mask.getWidth(), mask.getHeight(), false);
            // Kept as the divisor for scaling. Example: eyeDis 100 with a 400-pixel-wide image
            // gives a scale of 0.25.
            m_spriteWidth = mask.getWidth();
            m_sprite.setHotspot(0.0f, 0.5f);
        }
    }

    @Override
    public void play(CGEFrameRenderer handler) {

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        handler.bindImageFBO();
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        if(mLastResult != null && m_sprite != null) {

            float scaling = mLastResult.eyeDis / m_spriteWidth;

            m_sprite.rotateTo(mLastResult.roll);
            m_sprite.scaleTo(scaling, scaling);
            m_sprite.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);

            m_sprite.render();
        }

        // Restarts both mixed videos through the parent fire whenever the diff video has stopped.
        if (!mVideoPlayerDiff.isPlaying() && mVideoPlayerAlpha != null) {
            super.fire();
        }

        // The parent play disables blending itself; the else branch does it here so blending does
        // not stay enabled.
        if (mVideoPlayerDiff.isPlaying()) {
            super.play(handler);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
