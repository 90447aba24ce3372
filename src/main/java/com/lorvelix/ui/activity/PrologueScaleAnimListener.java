/*
 * When the first scale animation on the final prologue image ends, starts a second linear scale
 * that lasts 800 ms and keeps its end state. It attaches the activity's fade-out listener to that
 * animation and schedules the entrance screen through the activity's handler.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lorvelix.qdhuoxing.R;

class PrologueScaleAnimListener implements Animation.AnimationListener {

  final PrologueActivity host;

  PrologueScaleAnimListener(PrologueActivity activity) {
    this.host = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The finished animation is cleared first so the new one replaces it on the image.
    host.finalImage.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(host, R.anim.scale_prolo_anim_1);
    anim.setInterpolator(new LinearInterpolator());
    anim.setDuration(800);
    anim.setFillAfter(true);
    host.finalImage.setAnimation(anim);
    anim.setAnimationListener(host.fadeOutListener);
    // The 700 ms delay is shorter than the 800 ms scale, so the entrance screen starts about 100
    // ms before the animation would finish.
    host.handler.postDelayed(new PrologueEntranceRunnable(this), 700);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
