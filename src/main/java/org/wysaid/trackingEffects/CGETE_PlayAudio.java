/*
 * Plays an audio file given to setAudios and keeps it looping; drawing consists only of the
 * optional native filter and a viewport reset. shouldTracking restarts the player whenever it has
 * stopped and always returns false, so no tracking is requested.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEAudioPlayer;

public class CGETE_PlayAudio extends CGETrackingEffectHelper {

    @Override
    public void play(CGEFrameRenderer handler) {

        if(mNativeFilter != 0)
            handler.processWithFilter(mNativeFilter);

        Log.d("wysaid", "play");

        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
    }

    @Override
    public boolean canFire() {
        // Null-checked, so it returns false when no player could be opened.
        return mBackPlayer != null && !mBackPlayer.isPlaying();
    }

    @Override
    public boolean shouldTracking() {
        Log.d("wysaid", "shouldTracking");

        if(mBackPlayer != null && !mBackPlayer.isPlaying())
            mBackPlayer.restart();

        return false;
    }

    @Override
    public boolean isPlaying() {
        // Dereferences mBackPlayer directly, so it needs a valid effect (isValid true).
        return mBackPlayer.isPlaying();
    }


    protected CGEAudioPlayer mBackPlayer;

    public void setAudios(Context context, String[] names) {
        mBackPlayer = new CGEAudioPlayer(context);

        // names[0] is a local path, turned into a file URI.
        Uri uri = Uri.parse("file://" + names[0]);
        //local path

        if(!mBackPlayer.playVideoUri(uri)) {
            mBackPlayer.release();
            mBackPlayer = null;
        }
    }

    @Override
    public boolean isValid() {
        return mBackPlayer != null;
    }

    @Override
    public void release() {
        super.release();
        if (mBackPlayer != null) {
            mBackPlayer.release();
            mBackPlayer = null;
        }
    }
}
