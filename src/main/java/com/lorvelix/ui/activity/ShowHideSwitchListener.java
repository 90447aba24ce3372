/*
 * Applies the switch to notifyView and sends the new value to the server.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.group.UserRequester;

class ShowHideSwitchListener implements CompoundButton.OnCheckedChangeListener {

    SettingNewInfoActivity activity;

    ShowHideSwitchListener(SettingNewInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The mapping is inverted: checked sends 0 and shows notifyView (0 is View.VISIBLE), while
        // unchecked sends 1 and hides it (8 is View.GONE).
        int muteValue = 0;
        if (!isChecked) {
            muteValue = 1;
            activity.notifyView.setVisibility(8);
        } else {
            activity.notifyView.setVisibility(0);
        }
        // The first argument is -1, the value SoundSwitchListener passes in the second slot. With
        // a null callback, the result is not handled.
        UserRequester.getInstance().updateMsgSetting(-1, muteValue, null);
    }

}
