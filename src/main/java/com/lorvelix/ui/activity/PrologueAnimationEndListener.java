/*
 * Reacts to the end of each prologue page animation. While pageIndex is 2 or less it moves on to
 * the next page images; for example, at index 3 it instead hides the final image and finishes the
 * activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.utils.LogUtil;

class PrologueAnimationEndListener implements Animation.AnimationListener{

  final PrologueActivity host;

  PrologueAnimationEndListener(PrologueActivity activity) {
    this.host = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (host.pageIndex > 2) {/* 最后一页 */
      LogUtil.verbose("Test", "start intent:" + System.currentTimeMillis());
      host.finalImage.setVisibility(View.GONE);
      host.finish();
    } else {
      host.updatePageImages();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

}
