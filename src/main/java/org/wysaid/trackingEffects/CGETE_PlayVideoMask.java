/*
 * Plays a video like its parent but draws each frame through a threshold renderer and blends by
 * source alpha. The renderer is made once, flipped vertically, installed as the player's drawer,
 * and given mStepValue as its threshold. setStepValue forwards later changes, and a value set
 * before setVideos is applied when the renderer is created.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.texUtils.TextureRendererThreshold;

public class CGETE_PlayVideoMask extends CGETE_PlayVideo
{
    TextureRendererThreshold mMaskDrawer;

    float mStepValue;

    @Override
    public void setVideos(Context context, String[] paths) {
        super.setVideos(context, paths);

        if(mVideoPlayer != null) {

            // The renderer is created only once and reused if setVideos runs again.
            if(mMaskDrawer == null) {
                mMaskDrawer = TextureRendererThreshold.create(true);
            }

            if (mMaskDrawer != null) {
                // A scale of (1, −1) flips the drawn frame vertically.
                mMaskDrawer.setFlipscale(1.0f, -1.0f);
            }
            mVideoPlayer.setDrawer(mMaskDrawer);
            mMaskDrawer.setThresholdValue(mStepValue);
        }
    }

    @Override
    public void play(CGEFrameRenderer renderer) {
        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Blends by source alpha: output = source + destination × (1 − source alpha), instead of
        // the parent's color-based blend.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.bindImageFBO();
        GLES20.glViewport(
                sCanvasWidth * mViewport.x,
                sCanvasHeight * mViewport.y,
                sCanvasWidth * mViewport.width,
                sCanvasHeight * mViewport.height
        );

        mVideoPlayer.updateFrame();
        mVideoPlayer.drawFrame();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setStepValue(float stepValue) {
        mStepValue = stepValue;
        if(mMaskDrawer != null) {
            mMaskDrawer.setThresholdValue(mStepValue);
        }
    }
}
