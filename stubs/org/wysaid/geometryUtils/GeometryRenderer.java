// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.geometryUtils;

import org.wysaid.common.ProgramObject;

/**
 * The engine's line renderer. Without a GL context it draws nothing and has no vertex buffer (0).
 */
public class GeometryRenderer {

    private int mVertexBuffer;
    private final ProgramObject mProgram = new ProgramObject();

    public static GeometryRenderer create() {
        return new GeometryRenderer();
    }

    public void setCanvasSize(int width, int height) {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    public int getVertexBuffer() {
        return mVertexBuffer;
    }

    public void setVertexBuffer(int vertexBuffer) {
        mVertexBuffer = vertexBuffer;
    }

    public ProgramObject getProgram() {
        return mProgram;
    }
}
