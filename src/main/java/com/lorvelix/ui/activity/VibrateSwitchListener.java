package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.group.UserRequester;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    SettingNewInfoActivity activity;

    VibrateSwitchListener(SettingNewInfoActivity paramSettingNewInfoActivity)
    {
        activity = paramSettingNewInfoActivity;
    }

    /**
     * Checked sends 2 and unchecked sends 0 as the second updateMsgSetting value. The first value
     * is passed as -1.
     */
    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        int i = 0;
        if (paramBoolean)
            i = 2;
        UserRequester.getInstance().updateMsgSetting(-1, i, null);
    }

}
