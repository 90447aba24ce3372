/*
 * Handles the end of playback started by VideoPlayer2.playFile. A looping player restarts the same
 * MediaPlayer; otherwise, and on any playback failure, the player's callback gets onEnd.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

import org.wysaid.view.SimplePlayerGLSurfaceView;

class FileCompletionListener implements SimplePlayerGLSurfaceView.PlayCompletionCallback {
  final VideoPlayer2 player;
  FileCompletionListener(VideoPlayer2 player){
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
