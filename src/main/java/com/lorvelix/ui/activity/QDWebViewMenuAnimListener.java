/*
 * Brackets the top menu animation. topMenuDisabled is set while it runs; at the end
 * actionBarLocked records whether the menu is shown, and the web view is given the new state.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;

class QDWebViewMenuAnimListener implements Animator.AnimatorListener{

  final boolean show;
  final QDWebViewActivity host;

  QDWebViewMenuAnimListener(QDWebViewActivity activity, boolean s) {
    this.show = s;
    this.host = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    host.topMenuDisabled = true;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    host.topMenuDisabled = false;
    host.actionBarLocked = show;
    host.webView.setMenuLayoutShowState(show);
  }

  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
