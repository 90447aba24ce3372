// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.common;

/**
 * A GL shader program. Without a GL context there is nothing to bind.
 */
public class ProgramObject {

    public void bind() {
    }
}
