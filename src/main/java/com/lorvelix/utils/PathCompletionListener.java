/*
 * Completion handling for VideoPlayer2.playPath, matching the playFile listener. A looping player
 * restarts the same MediaPlayer, while a non-looping one or a failed playback reports onEnd.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

import org.wysaid.view.SimplePlayerGLSurfaceView;

class PathCompletionListener implements SimplePlayerGLSurfaceView.PlayCompletionCallback {
  final VideoPlayer2 player;

  PathCompletionListener(VideoPlayer2 player){
    this.player=player;
  }

  @Override
  public void playComplete(MediaPlayer mp) {
    if (player.looping) {
      mp.start();
    } else {
      player.callback.onEnd();
    }
  }

  @Override
  public boolean playFailed(MediaPlayer mp, int what, int extra) {
    player.callback.onEnd();
    return false;
  }
}
