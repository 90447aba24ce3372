/*
 * Stores the vibration switch locally under notification_got_vibration, as "1" when checked and
 * "0" otherwise, through ConfigData.saveOrUpdate. Unlike VibrateSwitchListener, it sends nothing
 * to the server.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.db.model.ConfigData;

class VibrationConfigListener implements CompoundButton.OnCheckedChangeListener {

    SettingNewInfoActivity activity;

    VibrationConfigListener(SettingNewInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int flag = 0;
        if (isChecked)
            flag = 1;
        ConfigData data = new ConfigData();
        data.key = "notification_got_vibration";
        data.value = String.valueOf(flag);
        ConfigData.saveOrUpdate(data);
    }

}
