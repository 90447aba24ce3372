/*
 * Runs a three-layer fireworks effect over a tracked face: a looping full-screen snow video, a
 * spray video drawn as a sprite placed at the mouth, and a one-shot explosion video. setVideos
 * opens the three files in that order and hooks the snow and explosion players to threshold
 * drawers. play lazily builds the spray sprite from the spray player's texture, then blends all
 * three layers onto the renderer's image buffer. fire positions the sprite and restarts every
 * player, and canFire allows that only once spray and explosion have finished, while the snow
 * player alone drives isPlaying.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2dWithThreshold;
import org.wysaid.texUtils.SharedTexture;
import org.wysaid.texUtils.TextureRenderer;
import org.wysaid.texUtils.TextureRendererThreshold;

public class CGETE_FireworksSprout extends CGETrackingEffectHelper {

    //结束的烟花爆炸
    protected CGEVideoPlayer mExplodePlayer;
    //全屏雪花动画
    protected CGEVideoPlayer mSnowPlayer;
    //喷射的动画
    protected CGEVideoPlayerSprite mSprayPlayer;

    //绘制雪花的绘制器
    TextureRendererThreshold mSnowMaskDrawer;

    //绘制爆炸的绘制器
    TextureRendererThreshold mExplorerMaskDrawer;

    //喷射的精灵
    CGESprite2dWithThreshold mSprite;

    //精灵缩放
    protected float mScaling = 2.3f;
    protected TextureRenderer.Viewport mViewport = new TextureRenderer.Viewport(0, 0, 1, 1);

    /**
     * Passed to both mask drawers and to the sprite; setStepValue later changes only the sprite's
     * threshold.
     */
    protected float mStepValue = 0.3f;
    protected float mSpriteWidth;

    @Override
    public void fire() {
        //trigger
        if (mSprite != null)
            spriteTrackingFace();

        mSnowPlayer.restart();
        mSprayPlayer.restart();
        mExplodePlayer.restart();
    }

    @Override
    public boolean canFire() {
        // Snow is not checked, so the looping snow layer never blocks another burst.
        return !mSprayPlayer.isPlaying() && !mExplodePlayer.isPlaying();
    }

    @Override
    public boolean shouldTracking() {
        // Restarting snow whenever it stops makes it loop for as long as tracking is requested.
        if (!mSnowPlayer.isPlaying())
            mSnowPlayer.restart();
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mSnowPlayer.isPlaying();
    }

    @Override
    public void setVideos(Context context, String[] videos) {
        // Three paths are needed, in order snow, spray, explosion; with fewer, the existing
        // players are kept as they are.
        if(videos == null || videos.length < 3) {
            Log.d("wysaid", "CGETE_FireworksSprout setVideos error.");
            return;
        }

        if (mSnowPlayer != null)
            mSnowPlayer.release();
        if (mSprayPlayer != null)
            mSprayPlayer.release();
        if (mExplodePlayer != null)
            mExplodePlayer.release();
        // Clearing the sprite makes the next play rebuild it from the new spray player's texture
        // and size.
        mSprite = null;

        mSnowPlayer = new CGEVideoPlayer(context);
        Uri uri0 = Uri.parse("file://" + videos[0]);
        // A player whose file fails to open is released and left null, which makes isValid return
        // false.
        if (!mSnowPlayer.playVideoUri(uri0)) {
            mSnowPlayer.release();
            mSnowPlayer = null;
        }

        // Drawers are created once and reused across setVideos calls, while the vertical flip and
        // threshold are reapplied to them each time.
        if (mSnowMaskDrawer == null)
            mSnowMaskDrawer = TextureRendererThreshold.create(true);

        if (mSnowMaskDrawer != null)
            mSnowMaskDrawer.setFlipscale(1, -1);
        if (mSnowPlayer != null)
            mSnowPlayer.setDrawer(mSnowMaskDrawer);
        if (mSnowMaskDrawer != null)
            mSnowMaskDrawer.setThresholdValue(mStepValue);

        mSprayPlayer = new CGEVideoPlayerSprite(context);
        Uri uri1 = Uri.parse("file://" + videos[1]);

        if (!mSprayPlayer.playVideoUri(uri1)) {
            mSprayPlayer.release();
            mSprayPlayer = null;
        }

        mExplodePlayer = new CGEVideoPlayer(context);
        uri1 = Uri.parse("file://" + videos[2]);
        if (!mExplodePlayer.playVideoUri(uri1)) {
            mExplodePlayer.release();
            mExplodePlayer = null;
        }

        if (mExplorerMaskDrawer == null)
            mExplorerMaskDrawer = TextureRendererThreshold.create(true);

        if (mExplorerMaskDrawer != null)
            mExplorerMaskDrawer.setFlipscale(1, -1);
        if (mExplodePlayer != null)
            mExplodePlayer.setDrawer(mExplorerMaskDrawer);
        if (mExplorerMaskDrawer != null)
            mExplorerMaskDrawer.setThresholdValue(mStepValue);
    }

    @Override
    public void play(CGEFrameRenderer frameRenderer) {
        if (mLastResult != null) {
            if (mNativeFilter != 0) {
                frameRenderer.processWithFilter(mNativeFilter);
            }
            if (mSprite == null) {

                int width = mSprayPlayer.getWidth();
                int height = mSprayPlayer.getHeight();

                // Until the spray video reports a size, the frame returns here with nothing
                // blended, although the native filter above has already run.
                if (width == 0 || height == 0) {
                    return;
                }

                int tex = mSprayPlayer.getVideoTextureID();
                //创建精灵

                final SharedTexture texture = new SharedTexture(tex, width, height);
                // The sprite shares the spray player's texture ID, so it draws whatever frame the
                // player last updated.
                mSprite = CGESprite2dWithThreshold.create(texture, true);
                mSprite.setThreshold(mStepValue);
                mSpriteWidth = width;

                // The hotspot (0, 0.5) is the point that spriteTrackingFace later moves onto the
                // mouth position.
                mSprite.setHotspot(0.0f, 0.5f);
                mSprayPlayer.setSprite(mSprite);
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, so layers drawn
            // later (snow, then explosion) cover the spray.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            frameRenderer.bindImageFBO();
            GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

            // Each player's frame is refreshed just before its layer is drawn, so all three show
            // the current video frame.
            mSprayPlayer.updateFrame();
            mSprite.render();

            mSnowPlayer.updateFrame();
            mSnowPlayer.drawFrame();

            mExplodePlayer.updateFrame();
            mExplodePlayer.drawFrame();

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    protected void spriteTrackingFace() {
        // Reads mLastResult's mouth point; fire calls this only when a sprite exists.
        mSprite.scaleTo(mScaling, mScaling);
        mSprite.moveTo(mLastResult.mouthX, mLastResult.mouthY);
    }

    public void setStepValue(float stepValue) {
        this.mStepValue = stepValue;
        if (mSprite != null) {
            mSprite.setThreshold(stepValue);
        }
    }

    public void setScaling(float scaling) {
        this.mScaling = scaling;
    }

    @Override
    public boolean isValid() {
        return mSnowPlayer != null && mSprayPlayer != null && mExplodePlayer != null;
    }

    @Override
    public void release() {
        super.release();
        if (mSnowPlayer != null) {
            mSnowPlayer.release();
            mSnowPlayer = null;
        }
        if (mSprayPlayer != null) {
            mSprayPlayer.release();
            mSprayPlayer = null;
        }
        if (mExplodePlayer != null) {
            mExplodePlayer.release();
            mExplodePlayer = null;
        }
    }

}
