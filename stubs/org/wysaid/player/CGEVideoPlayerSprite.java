// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.player;

import android.content.Context;

import org.wysaid.sprite.CGESprite2d;

/**
 * Plays a video into a sprite's texture. Without the engine no video can be opened: there is no
 * frame (texture 0, size 0).
 */
public class CGEVideoPlayerSprite extends CGEVideoPlayer {

    public CGEVideoPlayerSprite(Context context) {
        super(context);
    }

    public void start() {
    }

    public void requestFirstFrameThenPause() {
    }

    public void setSprite(CGESprite2d sprite) {
    }

    public int getVideoTextureID() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
