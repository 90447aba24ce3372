// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.wysaid.texUtils.TextureRenderer;

/**
 * Plays a video into a GL texture. Without the engine no video can be opened: play calls give
 * false and there is no player.
 */
public class CGEVideoPlayer {

    public CGEVideoPlayer(Context context) {
    }

    public boolean playVideoUri(Uri uri) {
        return false;
    }

    public boolean playVideoFile(String path) {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public void restart() {
    }

    public void release() {
    }

    public void updateFrame() {
    }

    public void drawFrame() {
    }

    public void setDrawer(TextureRenderer drawer) {
    }

    /** Null: no video was opened. */
    public MediaPlayer getPlayer() {
        return null;
    }
}
