/*
 * Each frame, draws a chroma-keyed video and a still image sprite anchored near the tracked nose
 * onto the image FBO, and fades the image in and out against the video's play position. setVideos
 * builds the player with a threshold drawer and starts the first video; setImages uploads the
 * first image as a texture and wraps it in a sprite. play first applies the native filter if one
 * is set, then draws the video frame and, when a face result exists, the rotated and scaled
 * sprite. update sets the sprite's alpha from the video position and a wall-clock fade, and fire
 * restarts the video once it is ready.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;
import org.wysaid.sprite.CGESprite2d;
import org.wysaid.texUtils.TextureRendererThreshold;

public class CGETE_PlayVideo_x_ImageOnFace extends CGETrackingEffectHelper {

    private static final String TAG = "wysaid";

    /**
     * Wall-clock milliseconds at which the play position first reached mDisappearTime. It is 0
     * while nothing has been recorded, and it is set back to 0 whenever the position is before
     * mAppearTime, so each replay records a fresh start for the fade.
     */
    private long mVideoCompletionTime;//开始消失的时刻
    private double mAppearTime; //图片出现时刻
    private float mDisappearTime; //动画在几秒时开始消失
    private float mDisappearDuration; //图片消失动画持续时间

    private CGEVideoPlayer mVideoPlayer;
    private CGESprite2d m_sprite;
    private float m_spriteWidth;
    private TextureRendererThreshold mMaskDrawer;
    /**
     * Kept in a field so that a value set before setVideos is still passed to the drawer when it
     * is created.
     */
    private float mStepValue = 0.3f; //色度阈值

    /**
     * Stored so that a hotspot given before setImages is applied when the sprite is created.
     */
    private Vector2 mHotspot = new Vector2(0.0f, 0.0f);
    /**
     * Multiplier applied on top of eyeDis / sprite width in play.
     */
    private float mScaling;

    /**
     * 设置色度阈值
     */
    public void setStepValue(double stepValue) {
        mStepValue = (float) stepValue;
        if (mMaskDrawer != null) {
            mMaskDrawer.setThresholdValue(mStepValue);
        }
    }

    public void setHotspot(float x, float y) {
        mHotspot.x = x;
        mHotspot.y = y;

        if (m_sprite != null) {
            m_sprite.setHotspot(x, y);
        }
    }

    /**
     * Seconds of video position. Any value of 0 or less makes update leave the sprite's alpha
     * untouched.
     */
    public void setAppearTime(double value) {
        mAppearTime = value;
    }

    /**
     * Seconds of video position at which the fade-out starts. If it is below mAppearTime, the
     * sprite stays fully visible from mAppearTime on.
     */
    public void setDisappearTime(double value) {
        mDisappearTime = (float) value;
    }

    /**
     * Fade length in seconds. A value of 0 or less hides the sprite at once when mDisappearTime is
     * reached.
     */
    public void setDisappearDuration(double value) {
        mDisappearDuration = (float) value;
    }

    public void setScaling(double value) {
        mScaling = (float) value;
    }

    @Override
    public void setVideos(Context context, String[] videoPaths) {

        mVideoPlayer = new CGEVideoPlayer(context);
        if (mMaskDrawer == null) {
            mMaskDrawer = TextureRendererThreshold.create(true);
        }

        if (mMaskDrawer != null) {
            mMaskDrawer.setThresholdValue(mStepValue);
        }

        mVideoPlayer.setDrawer(mMaskDrawer);
        // Only the first path is used, turned into a file URI by prefixing the scheme.
        Uri uri = Uri.parse("file://" + videoPaths[0]);
        // If playback cannot start, the player is dropped, and isValid then reports false.
        if (!mVideoPlayer.playVideoUri(uri)) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    @Override
    public void setImages(Context context, String[] imagePaths) {
        Bitmap spriteBitmap = BitmapFactory.decodeFile(imagePaths[0]);

        //Attention: Copying the bitmap to a new texture.
        int spirteTexture = Common.genNormalTextureID(spriteBitmap);

        // A texture id of 0 means the upload failed, and no sprite is made.
        if (spirteTexture != 0) {

            Log.d(TAG, "bitmap width:" + spriteBitmap.getWidth() + "; bitmap height:" + spriteBitmap.getHeight());
            m_sprite = CGESprite2d.create(spirteTexture, spriteBitmap.getWidth(), spriteBitmap.getHeight(), false);

            if (m_sprite != null) {
                // Used in play to turn eye distance into a scale relative to the image's own
                // width.
                m_spriteWidth = spriteBitmap.getWidth();
                m_sprite.setHotspot(mHotspot.x, mHotspot.y);
            }
        }
    }

    @Override
    public void play(CGEFrameRenderer frameRenderer) {

        if (mNativeFilter != 0) {
            frameRenderer.processWithFilter(mNativeFilter);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending, so the keyed video and the sprite composite over what is
        // already in the FBO.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); //let mask map drawn above.
        frameRenderer.bindImageFBO();
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

        mVideoPlayer.updateFrame();
        mVideoPlayer.drawFrame();

        if (mLastResult != null && m_sprite != null) {
            // Example: eyeDis 100, image width 200 and mScaling 2 give a scale of 1.0, so the
            // sprite is drawn at its natural size, 5 units below the nose in y.
            float scale = (mLastResult.eyeDis / m_spriteWidth) * mScaling;
            m_sprite.rotateTo(mLastResult.roll);
            m_sprite.scaleTo(scale, scale);
            m_sprite.moveTo(mLastResult.noseX,  mLastResult.noseY + scale * 5);
            m_sprite.render();
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean canFire() {
        // A new fire is allowed only while the video is not playing.
        return !mVideoPlayer.isPlaying();
    }

    @Override
    public void fire() {
        if (mVideoPlayer.isReady()) {
            mVideoPlayer.restart();
        }
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer.isReady();
    }

    @Override
    public boolean isValid() {
        return mVideoPlayer != null;
    }

    @Override
    public boolean shouldTracking() {
        return true;
    }

    @Override
    public void update(final double dt) {
        // The player reports milliseconds; dividing gives seconds, to compare with the appear and
        // disappear times.
        final float playPosition = mVideoPlayer.getPlayer().getCurrentPosition()/1000f;

        /* 判断逻辑
         * 1、如果mAppearTime不大于0，则不更改透明度
         * 2、否则
         *      2.1、当视频播放位置小于mAppearTime,不显示
         *      2.2、判断是否开始播放消失动画
         *          2.2.1、视频播放时间大于 (mDisappearTime), 即开始播放消失动画
         *              a)、判断是否处于消失动画的播放过程
         *                  a)、消失动画播放时间为0, 直接隐藏
         *                  b)、否则，使用alpha渐变进行实现
         *          2.2.2、 视频播放时间小于 (mDisappearTime), 继续显示
         */
        if(mAppearTime > 0 && m_sprite != null){

            //首次播放到消失时刻时记录当前时间
            if (mVideoCompletionTime == 0 && playPosition >= mDisappearTime) {
                // Recorded only once per pass, and used as the zero point of the fade below.
                mVideoCompletionTime = System.currentTimeMillis();
            }

            if (playPosition < mAppearTime) {
                //在动画播放位置之前，一直隐藏
                //设置mVideoCompletionTime为0
                if (mVideoCompletionTime != 0) {
                    mVideoCompletionTime = 0;
                }
                m_sprite.setAlpha(0);
            } else if (mDisappearTime < mAppearTime) {
                //如果消失时间小于mAppearTime，表示在mAppearTime之前都是隐藏的，其余时间是显示的
                m_sprite.setAlpha(1f);
            } else {
                if (playPosition < mDisappearTime) {
                    m_sprite.setAlpha(1f);
                } else {
                    /* 计算消失动画的播放位置和透明度值
                     * 判断逻辑:
                     * 1、如果mDisappearDuration为0，直接隐藏
                     * 2、否则
                     *      2.1、当播放时间小于等于消失动画时间时，计算消失动画的播放位置
                     *      2.2、否则，不再更新透明度
                     * */
                    if(mDisappearDuration <= 0){
                        m_sprite.setAlpha(0);
                    }else{
                        // The fade is timed by the wall clock from the recorded start, not by the
                        // video position.
                        long playTime = System.currentTimeMillis() - mVideoCompletionTime;
                        if(playTime <= mDisappearDuration * 1000){
                            // Example: a 2 s duration with 500 ms elapsed gives (2000 - 500) /
                            // 2000 = 0.75. After the duration has passed, alpha is not updated and
                            // keeps the last value set.
                            float alpha = ((mDisappearDuration * 1000 - playTime * 1.0f) / (mDisappearDuration * 1000));
                            alpha = alpha > 1 ? 1 : alpha;
                            alpha = alpha < 0 ? 0 : alpha;
                            m_sprite.setAlpha(alpha);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // Base resources are released first, then the player and the sprite, which are nulled so
        // that a second call does nothing.
        super.release();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        if (m_sprite != null) {
            m_sprite.release();
            m_sprite = null;
        }
    }
}
