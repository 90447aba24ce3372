package com.lorvelix.components.common;

import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * The device's video playback for the component screens' player view: the clip goes to a
 * MediaPlayer (Robolectric's, see {@link ComponentSupport#decoder}) with the view's callbacks, as the
 * GL player drives one; the stand-in view fails every clip.
 */
@Implements(SimplePlayerGLSurfaceView.class)
public class ShadowPlayerView extends ShadowGLSurfaceView {
    @RealObject
    private SimplePlayerGLSurfaceView view;
    private MediaPlayer player;

    @Implementation
    public void setVideoUri(Uri uri, final SimplePlayerGLSurfaceView.PlayPreparedCallback prepared,
                            final SimplePlayerGLSurfaceView.PlayCompletionCallback completion) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (prepared != null) prepared.playPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) completion.playComplete(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completion != null && completion.playFailed(mp, what, extra);
            }
        });
        try {
            player.setDataSource(view.getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            if (completion != null) completion.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Implementation
    public MediaPlayer getPlayer() {
        return player;
    }
}
