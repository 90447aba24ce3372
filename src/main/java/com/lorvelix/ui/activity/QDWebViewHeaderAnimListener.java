/*
 * Brackets the header show or hide animation. actionBarDisabled is set while it runs, and at the
 * end the listener records whether the header is now shown and tells the web view.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;

class QDWebViewHeaderAnimListener implements Animator.AnimatorListener {

  final boolean show;
  final QDWebViewActivity host;

  QDWebViewHeaderAnimListener(QDWebViewActivity activity, boolean s){
    this.show = s;
    this.host = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    host.actionBarDisabled = true;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    host.headerShown = show;
    host.actionBarDisabled = false;
    host.webView.setHeaderViewShowStateFree(show);
  }

  /**
   * Animator still calls onAnimationEnd after a cancel, so the flags are settled there.
   */
  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
