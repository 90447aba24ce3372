/*
 * Removes the tapped overlay root from the tip's container after starting a fade on it; it saves
 * no tip state.
 */
package com.lorvelix.ui.filter;

import android.view.View;
import android.view.animation.AlphaAnimation;

class TipDismissListener implements View.OnClickListener {

    final StoryFinalBuddyTip owner;

    TipDismissListener(StoryFinalBuddyTip owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        view.startAnimation(animation);
        owner.container.removeView(view);
    }
}
