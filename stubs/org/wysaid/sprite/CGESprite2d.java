// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

import org.wysaid.texUtils.SharedTexture;

/**
 * A textured 2D sprite. Without a GL context it draws nothing.
 */
public class CGESprite2d extends CGESpriteCommon2d {

    protected SharedTexture mTexture;

    protected CGESprite2d(SharedTexture texture) {
        mTexture = texture;
    }

    public static CGESprite2d create(int texID, int width, int height, boolean flip) {
        return new CGESprite2d(new SharedTexture(texID, width, height));
    }

    public SharedTexture getSharedTexture() {
        return mTexture;
    }
}
