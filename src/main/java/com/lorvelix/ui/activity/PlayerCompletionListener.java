package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class PlayerCompletionListener
        implements android.media.MediaPlayer.OnCompletionListener
{
    final AddByQrcode4AlbumActivity activity;
    final MediaPlayer player;

    PlayerCompletionListener( AddByQrcode4AlbumActivity addbyqrcode4albumactivity, MediaPlayer mediaplayer )
    {
        super();
        activity = addbyqrcode4albumactivity;
        player = mediaplayer;
    }

    /**
     * Releases the player captured at construction when playback ends. It cannot be started again
     * afterwards.
     */
    public void onCompletion( MediaPlayer mediaplayer )
    {
        player.release();
    }
}
