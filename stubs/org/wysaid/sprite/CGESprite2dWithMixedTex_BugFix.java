// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

import org.wysaid.texUtils.SharedTexture;

/**
 * A sprite whose colour and alpha come from two textures. Without a GL context it draws nothing.
 */
public class CGESprite2dWithMixedTex_BugFix extends CGESprite2d {

    protected CGESprite2dWithMixedTex_BugFix(SharedTexture texture) {
        super(texture);
    }

    public static CGESprite2dWithMixedTex_BugFix create(SharedTexture colorTexture, SharedTexture alphaTexture, boolean flip) {
        return new CGESprite2dWithMixedTex_BugFix(colorTexture);
    }

    public void combineTextures() {
    }
}
