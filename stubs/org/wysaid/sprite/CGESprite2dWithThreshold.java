// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

import org.wysaid.texUtils.SharedTexture;

/**
 * A sprite drawn through an alpha threshold. Without a GL context it draws nothing.
 */
public class CGESprite2dWithThreshold extends CGESprite2d {

    protected CGESprite2dWithThreshold(SharedTexture texture) {
        super(texture);
    }

    public static CGESprite2dWithThreshold create(SharedTexture texture, boolean flip) {
        return new CGESprite2dWithThreshold(texture);
    }

    public void setThreshold(float threshold) {
    }
}
