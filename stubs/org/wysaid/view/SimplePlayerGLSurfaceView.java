// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A video view without the engine: no GL surface is made and no video can be shown, so every
 * video fails (playFailed, posted) and there is no player.
 */
public class SimplePlayerGLSurfaceView extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOK();
    }

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer mp);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer mp);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    public SimplePlayerGLSurfaceView(Context context) {
        super(context);
    }

    public SimplePlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL surface is made, so the callback is never called.
    public void setOnCreateCallback(OnCreateCallback callback) {
    }

    public void setVideoUri(Uri uri, PlayPreparedCallback preparedCallback, final PlayCompletionCallback completionCallback) {
        if (completionCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    completionCallback.playFailed(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /** Null: no video is playing. */
    public MediaPlayer getPlayer() {
        return null;
    }

    public void setFitFullView(boolean fit) {
    }

    public void setMaskBitmap(Bitmap bmp, boolean shouldRecycle) {
    }

    // There is no GL thread: queued work runs at once.
    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void release() {
    }
}
