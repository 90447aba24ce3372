// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.player;

import android.content.Context;
import android.net.Uri;

/**
 * Plays an effect's sound. Without the engine no sound can be opened: playVideoUri gives false.
 */
public class CGEAudioPlayer {

    public CGEAudioPlayer(Context context) {
    }

    public boolean playVideoUri(Uri uri) {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public void restart() {
    }

    public void release() {
    }
}
