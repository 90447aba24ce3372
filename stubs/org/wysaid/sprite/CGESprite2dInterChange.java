// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

import org.wysaid.algorithm.Vector4;
import org.wysaid.texUtils.SharedTexture;

import java.util.List;

/**
 * A sequence sprite that cuts its frames from areas of one texture. Without a GL context it draws
 * nothing.
 */
public class CGESprite2dInterChange extends CGESprite2dSequence {

    protected CGESprite2dInterChange(SharedTexture texture) {
        super(texture);
    }

    public static CGESprite2dInterChange create(SharedTexture texture, boolean flip) {
        return new CGESprite2dInterChange(texture);
    }

    public void setViewArea(List<Vector4> areas) {
    }

    public void flushViewArea() {
    }

    public void setSpriteFlipScale(float x, float y) {
    }

    public void jumpToLastFrame() {
    }
}
