/*
 * Runnable queued by VideoPlayer2.release that releases the player's GL view.
 */
package com.lorvelix.utils;

class ReleaseTask implements Runnable {
  final VideoPlayer2 player;

  ReleaseTask(VideoPlayer2 player){
    this.player=player;
  }
  @Override
  public void run() {
    player.glView.release();
  }
}
