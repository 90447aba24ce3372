/*
 * Passes each checked-state change of its button to the activity's showLockTip, so the tip tracks
 * the new state.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class GifAddLabelCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final GifAddLabelActivity activity;

    GifAddLabelCheckedListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.showLockTip(b);
    }
}
