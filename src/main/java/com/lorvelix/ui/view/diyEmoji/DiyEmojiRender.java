/*
 * GL renderer whose three callbacks only print a line to standard output; it draws nothing and
 * keeps no state.
 */
package com.lorvelix.ui.view.diyEmoji;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DiyEmojiRender implements GLSurfaceView.Renderer
{
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        System.out.println("阿明onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width,
                                 int height)
    {
        System.out.println("阿明onSurfaceChanged");

    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Prints once for every frame the surface view renders.
        System.out.println("阿明onDrawFrame");
    }
}
