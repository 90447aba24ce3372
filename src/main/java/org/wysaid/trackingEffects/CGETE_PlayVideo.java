/*
 * Plays a video file as an overlay on the image framebuffer. setVideos opens the first path as a
 * local file and drops the player if playback can't start, which makes isValid false. fire
 * restarts the video once the player is ready. play updates and draws the current video frame into
 * a viewport derived from the canvas size.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;
import org.wysaid.texUtils.TextureRenderer;

public class CGETE_PlayVideo extends CGETrackingEffectHelper {

    protected CGEVideoPlayer mVideoPlayer;
    protected TextureRenderer.Viewport mViewport = new TextureRenderer.Viewport(0, 0, 1, 1);

    void setViewport(TextureRenderer.Viewport viewport) {
        mViewport = viewport;
    }

    @Override
    public void fire() {
        if (mVideoPlayer.isReady()) {
            mVideoPlayer.restart();
        }
    }

    // 视频播放
    @Override
    public void play(CGEFrameRenderer renderer) {
        if (mNativeFilter != 0) {
            renderer.processWithFilter(mNativeFilter);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Screen-style blend: output = source + destination × (1 − source color), so dark video
        // pixels leave the image underneath mostly unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        renderer.bindImageFBO();
        // Each viewport field multiplies the matching canvas dimension; the default (0, 0, 1, 1)
        // covers the whole canvas.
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

    @Override
    public boolean canFire() {
        // Firing is allowed only when a player exists and is not already playing; shouldTracking
        // asks for tracking in exactly that case.
        return !(mVideoPlayer == null || mVideoPlayer.isPlaying());
    }

    @Override
    public boolean shouldTracking() {
        return canFire();
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    @Override
    public void setVideos(Context context, String[] paths) {
        mVideoPlayer = new CGEVideoPlayer(context);
        // Only the first path is used, turned into a file URI.
        Uri localUri = Uri.parse("file://" + paths[0]);
        if (!mVideoPlayer.playVideoUri(localUri)) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    @Override
    public boolean isValid() {
        return mVideoPlayer != null;
    }

    @Override
    public void release() {
        super.release();

        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
