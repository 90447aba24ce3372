package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class LimitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PrivacySelectActivity activity;

    LimitSwitchListener(PrivacySelectActivity privacySelectActivity) {
        this.activity = privacySelectActivity;
    }

    /**
     * Each toggle saves immediately, with no confirmation step.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int limit = isChecked ? 1 : 0;
        // Only the last setting changes; -1 leaves the others as they are
        this.activity.saveLimits(-1, -1, -1, limit);
    }
}
