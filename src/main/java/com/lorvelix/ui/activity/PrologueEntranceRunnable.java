/*
 * Leaves the prologue for EntranceActivity by starting it, finishing the prologue activity, and
 * then applying a zoom transition pair.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class PrologueEntranceRunnable implements Runnable{

  final PrologueScaleAnimListener parent;

  PrologueEntranceRunnable(PrologueScaleAnimListener scaleAnimListener) {
    this.parent = scaleAnimListener;
  }

  @Override
  public void run() {
    Intent intent = new Intent(parent.host, EntranceActivity.class);
    parent.host.startActivity(intent);
    parent.host.finish();
    // overridePendingTransition is called right after startActivity and finish, so this switch
    // uses these animations instead of the default ones.
    parent.host.overridePendingTransition(R.anim.zoomout, R.anim.zoom_in_prolo);
  }
}
