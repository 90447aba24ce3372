/*
 * Releases a MediaPlayer on AddByQrcode4AlbumActivity's screen once playback completes.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class PlayerCompletionListener
        implements android.media.MediaPlayer.OnCompletionListener
{
    final AddByQrcode4AlbumActivity activity;
    final MediaPlayer player;

    PlayerCompletionListener( AddByQrcode4AlbumActivity activity, MediaPlayer player )
    {
        super();
        this.activity = activity;
        this.player = player;
    }

    public void onCompletion( MediaPlayer mp )
    {
        // Releases the player captured at construction, not the mp argument; after release that
        // player cannot be used again.
        player.release();
    }
}
