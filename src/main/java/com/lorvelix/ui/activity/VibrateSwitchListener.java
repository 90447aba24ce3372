/*
 * Sends the vibrate switch to the server through the second argument of updateMsgSetting: 2 when
 * checked and 0 when not, with -1 first and no callback. This is the same slot that
 * ShowHideSwitchListener writes with 0 and 1.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.group.UserRequester;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    SettingNewInfoActivity activity;

    VibrateSwitchListener(SettingNewInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int muteValue = 0;
        if (isChecked)
            muteValue = 2;
        UserRequester.getInstance().updateMsgSetting(-1, muteValue, null);
    }

}
