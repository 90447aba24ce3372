/*
 * Pairs an OpenGL texture name with its width and height, and deletes that texture on release
 * unless told not to; every GL call here needs a current GL context on the calling thread.
 */
package org.wysaid.texUtils;

import android.opengl.GLES20;

public class SharedTexture {
    public int texID = 0;
    public int width = 0;
    public int height = 0;

    /**
     * When false, release leaves both the GL texture and these fields untouched.
     */
    private boolean _shouldClearTexture = true;

    public SharedTexture() {

    }

    public SharedTexture(int texID, int width, int height) {
        this(texID, width, height, true);
    }

    public SharedTexture(int texID, int width, int height, boolean shouldClearTexture) {
        this.texID = texID;
        this.width = width;
        this.height = height;
        _shouldClearTexture = shouldClearTexture;
    }

    public void release() {
        // A texID of 0 is never deleted, and zeroing the fields afterwards makes a second release
        // do nothing.
        if(_shouldClearTexture && texID != 0) {
            GLES20.glDeleteTextures(1, new int[] {texID}, 0);
            texID = 0;
            width = 0;
            height = 0;
        }
    }

    public void clearTextureWhenRelease(boolean shouldClear) {
        _shouldClearTexture = shouldClear;
    }

    public void bindToIndex(int index) {
        // Texture unit enums are consecutive, so index 2 selects GL_TEXTURE2, and the following
        // bind applies to that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID);
    }
}
