/*
 * When run, asks the prologue activity to draw its current page images.
 */
package com.lorvelix.ui.activity;

class PrologueStartRunnable implements Runnable {
  
  final PrologueActivity host;

  PrologueStartRunnable(PrologueActivity runner) {
    this.host = runner;
  }

  @Override
  public void run() {
    host.updatePageImages();
  }
}
