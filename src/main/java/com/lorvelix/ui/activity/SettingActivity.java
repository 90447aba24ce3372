/*
 * Settings screen. onCreate sends clicks from each row and the back button to one onClick switch,
 * and it sets the auto-load toggle from the "auto_load" flag in the "qdconfig" preferences. Rows
 * either start sub-screens or show confirmation dialogs for logout, clearing messages or clearing
 * the cache. Each dialog is built the first time it is needed and then reused. syncSettings starts
 * the logout through LoginEngine.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.PrefsUtils;

public class SettingActivity extends QDActivity implements View.OnClickListener{

    /**
     * Each dialog is null until its row is first tapped, then kept and shown again on later taps.
     */
    Dialog logoutDialog;
    Dialog clearHistoryDialog;
    Dialog clearCacheDialog;
    private ToggleButton autoLoadSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initTitleBar();
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.contract_block).setOnClickListener(this);
        findViewById(R.id.clear_msg_btn).setOnClickListener(this);
        findViewById(R.id.mod_pwd_btn).setOnClickListener(this);
        findViewById(R.id.blacklist_btn).setOnClickListener(this);
        findViewById(R.id.notify_msg_btn).setOnClickListener(this);
        findViewById(R.id.clear_cache_btn).setOnClickListener(this);
        findViewById(R.id.privacy_policy_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
        autoLoadSwitch = (ToggleButton)findViewById(R.id.auto_load_switch);
        // Defaults to true when the flag was never stored.
        boolean autoLoad = PrefsUtils.getBoolean(QDApplication.getContext(),"qdconfig", "auto_load",true);
        autoLoadSwitch.setChecked(autoLoad);
        // The listener is attached after setChecked, so loading the stored value does not fire it.
        autoLoadSwitch.setOnCheckedChangeListener(new AutoLoadCheckListener(this));

    }

    private void initTitleBar() {
        View title_bar = findViewById(R.id.title_bar);
        title_bar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView)findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.setting);
        ImageView back = (ImageView)findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                // Leaves with the return animation pair instead of the default transition.
                overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
                break;
            case R.id.logout_btn:
                if (logoutDialog == null) {
                    logoutDialog = DialogUtils.generateDialog(this, R.string.settting_logout_title, R.string.settting_logout_button, new SettingDialogConfirmListener(this), new SettingDialogCancelListener(this));
                }
                logoutDialog.show();
                break;
            case R.id.contract_block:
                Intent intent = new Intent(this,InviteContactActivity.class);
                // InviteContactActivity is opened with mode 1 from this row.
                intent.putExtra("mode",1);
                startActivity(intent);
                break;
            case R.id.clear_msg_btn:
                showClearHistoryDialog();
                break;
            case R.id.mod_pwd_btn:
                startActivity(new Intent(this, SettingAlterPwdActivity.class));
                break;
            case R.id.blacklist_btn:
                startActivity(new Intent(this, SettingBlackListActivity.class));
                break;
            case R.id.notify_msg_btn:
                startActivity(new Intent(this, SettingNewInfoActivity.class));
                break;
            case R.id.clear_cache_btn:
                if(clearCacheDialog==null){
                    clearCacheDialog = DialogUtils.generateDialog(this,R.string.settting_clear_cache_title,R.string.clear_history_btn_sure,new ClearCacheListener(this),new ClearCacheDismissListener(this));
                }
                clearCacheDialog.show();
                break;
            case R.id.service_btn:
                Intent serviceIntent = new Intent(this,SettingProvisionActivity.class);
                // The terms page and the privacy page share SettingProvisionActivity. Each gets
                // its page name appended to ServerUrls.getAppUrl(), with type 1 for terms and type
                // 0 for privacy.
                serviceIntent.putExtra("url",ServerUrls.getAppUrl() + "terms.html");
                serviceIntent.putExtra("type",1);
                startActivity(serviceIntent);
                break;
            case R.id.privacy_policy_btn:
                Intent intent0 = new Intent(this,SettingProvisionActivity.class);
                intent0.putExtra("url",ServerUrls.getAppUrl() + "privacy.html");
                intent0.putExtra("type",0);
                startActivity(intent0);
                break;
        }
    }

    /**
     * Builds the clear-messages dialog once, with ClearMessagesListener on confirm, and reuses it
     * afterwards.
     */
    private void showClearHistoryDialog() {
        if(clearHistoryDialog==null){
            clearHistoryDialog = DialogUtils.generateDialog(this,R.string.clear_history_dialog,R.string.clear_history_btn_sure,new ClearMessagesListener(this),new ClearMessagesDismissListener(this));
        }
        clearHistoryDialog.show();

    }

    /**
     * Package-private and final so listeners created with this activity can call it. It asks
     * LoginEngine to log out, and LogoutCallback receives the outcome.
     */
    final void syncSettings() {
        LoginEngine.getInstance().logout(new LogoutCallback(this));

    }
}
