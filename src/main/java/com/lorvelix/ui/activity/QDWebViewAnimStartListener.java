/*
 * Hides the web view activity's action bar as soon as the attached animation starts. Other
 * animation events are left to AnimationEndAdapter.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class QDWebViewAnimStartListener extends AnimationEndAdapter {
  final QDWebViewActivity host;

  QDWebViewAnimStartListener(QDWebViewActivity qdWebViewActivity) {
    this.host = qdWebViewActivity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    host.actionBarLayout.setVisibility(View.GONE);
  }
}
