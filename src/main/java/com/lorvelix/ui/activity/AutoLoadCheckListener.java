/*
 * Saves the auto-load switch the moment it changes, writing the new checked state as boolean
 * "auto_load" in the "qdconfig" preferences through the application context.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.PrefsUtils;

class AutoLoadCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    AutoLoadCheckListener(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", "auto_load", isChecked);
    }

}
