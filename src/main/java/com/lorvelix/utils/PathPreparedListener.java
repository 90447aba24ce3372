/*
 * When media queued by VideoPlayer2.playPath is prepared, applies any mask bitmap before starting
 * playback, then reports onReady.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

import org.wysaid.view.SimplePlayerGLSurfaceView;

class PathPreparedListener implements SimplePlayerGLSurfaceView.PlayPreparedCallback {
  final VideoPlayer2 player;
  PathPreparedListener(VideoPlayer2 player){
    this.player=player;
  }

  @Override
  public void playPrepared(MediaPlayer mp) {
    if (player.maskBitmap != null) {
      player.glView.setMaskBitmap(player.maskBitmap, false);
    }
    mp.start();
    player.callback.onReady();
  }
}
