// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

import org.wysaid.texUtils.SharedTexture;

import java.util.List;

/**
 * A frame-sequence sprite. Without a GL context it has no frames: it stays on frame 0, which is
 * also its last frame.
 */
public class CGESprite2dSequence extends CGESprite2d {

    private boolean mCanUpdate = true;

    protected CGESprite2dSequence(SharedTexture texture) {
        super(texture);
    }

    public static CGESprite2dSequence create(int width, int height, boolean flip) {
        return new CGESprite2dSequence(new SharedTexture(0, width, height));
    }

    public void setFrameTextures(List<Integer> textures) {
    }

    public void setFramesDelayLoading(List<String> paths) {
    }

    public void setFPS(double fps, boolean useDeltaTime) {
    }

    public void enableLoop(boolean loop) {
    }

    public void firstFrame() {
    }

    public void updateFrame(double deltaTime) {
    }

    public boolean canUpdate() {
        return mCanUpdate;
    }

    public void setUpdate(boolean canUpdate) {
        mCanUpdate = canUpdate;
    }

    public boolean isLastFrame() {
        return true;
    }

    public int getFrameIndex() {
        return 0;
    }
}
