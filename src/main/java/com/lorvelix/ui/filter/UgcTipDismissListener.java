/*
 * Removes the tapped overlay root from the UgcEditTip container after starting a fade on it; no
 * tip state is saved here.
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.view.animation.AlphaAnimation;

class UgcTipDismissListener implements View.OnClickListener {

    final UgcEditTip owner;

    UgcTipDismissListener(UgcEditTip owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        view.startAnimation(animation);
        owner.container.removeView(view);
    }
}
