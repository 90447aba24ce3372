/*
 * Shows the message-notification settings as toggles. The preview, do-not-disturb and main
 * notification toggles start from fields on CurrentUser's info, while sound and vibration start
 * from ConfigData. Each toggle then gets its own change listener holding this activity. At start,
 * the detailed notification section is hidden when notifications are muted.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.db.model.ConfigData;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

public class SettingNewInfoActivity extends QDActivity implements  View.OnClickListener{
    private ToggleButton freeSwitch;
    private ToggleButton notifySwitch;
    private ToggleButton previewSwitch;
    private ToggleButton soundSwitch;
    private ToggleButton vibrateSwitch;
    View notifyView;




        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_newinfo);
        initActionBar();
        previewSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_info);
        soundSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_sound);
        vibrateSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_shake);
        freeSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_free);
        notifySwitch = (ToggleButton) findViewById(R.id.msg_notify_switch);
        notifyView = findViewById(R.id.notify_seting_view);


        // A show_preview of 0 turns preview off; any other value turns it on.
        if (CurrentUser.getUserInfo().show_preview == 0){
            previewSwitch.setChecked(false);
        }else{
            previewSwitch.setChecked(true);
        }

        // mute is read as follows: 2 checks the free toggle, and 1 unchecks the main toggle and
        // hides notifyView. Any other value, such as 0, leaves the main toggle on with the section
        // shown.
        if (CurrentUser.getUserInfo().mute==2){
            freeSwitch.setChecked(true);
        }else {
            freeSwitch.setChecked(false);
        }

        if (CurrentUser.getUserInfo().mute==1){
            notifySwitch.setChecked(false);
            notifyView.setVisibility(View.GONE);
        }else{
            notifySwitch.setChecked(true);
            notifyView.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only after each toggle's initial setChecked, so filling in the
        // stored state does not fire them.
        previewSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        soundSwitch.setChecked(ConfigData.querySound());
        vibrateSwitch.setChecked(ConfigData.queryVibration());
        soundSwitch.setOnCheckedChangeListener(new SoundConfigListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrationConfigListener(this));

        freeSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        notifySwitch.setOnCheckedChangeListener(new ShowHideSwitchListener(this));

    }

    private void initActionBar(){
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView)(findViewById(R.id.actionbar_title))).setText(R.string.settting_newinfo_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                break;
        }

    }
}
