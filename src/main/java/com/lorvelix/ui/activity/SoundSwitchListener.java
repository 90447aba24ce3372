/*
 * Sends the sound switch to the server as the first argument of updateMsgSetting: 1 when checked
 * and 0 when not, with -1 in the second slot and no callback.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.group.UserRequester;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    SettingNewInfoActivity activity;

    SoundSwitchListener(SettingNewInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int flag = 0;
        if (isChecked)
            flag = 1;
        UserRequester.getInstance().updateMsgSetting(flag, -1, null);
    }

}
