/*
 * Once media queued by VideoPlayer2.playFile is prepared, applies the player's optional mask
 * bitmap to the GL view, starts playback and then signals onReady.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

import org.wysaid.view.SimplePlayerGLSurfaceView;

class FilePreparedListener implements SimplePlayerGLSurfaceView.PlayPreparedCallback {
  final VideoPlayer2 player;

  FilePreparedListener(VideoPlayer2 player){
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
