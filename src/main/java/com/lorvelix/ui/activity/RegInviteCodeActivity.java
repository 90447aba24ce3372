/*
 * Runs the invite-code step that ends registration. An empty code sends the user straight to the
 * main screen. A non-empty code shows a progress dialog and is sent through
 * UserRequester.updateBio with a callback that receives this activity. The done button, the right
 * action-bar button and the back key all lead to that same submit, and a help icon opens
 * SettingProvisionActivity with type 4 and a help page address. Text changes and touches on the
 * scroll area go to helper objects that are also given this activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;

public class RegInviteCodeActivity extends QDActivity implements View.OnClickListener {
    private static final String TAG = RegInviteCodeActivity.class.getSimpleName();
    private ImageView defaultView;
    EditText codeEdit;
    Button doneButton;
    private TextView titleView;
    private TextView topAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_invite_code_activity);
        mTintManager.setTintColor(Color.parseColor("#00000000"));
        initActionBar();
        codeEdit = (EditText) findViewById(R.id.reg_code_et);
        codeEdit.addTextChangedListener(new RegInviteCodeTextWatcher(this));
        topAlertView = (TextView) findViewById(R.id.reg_bar_tv);
        topAlertView.setText(R.string.reg_invite_top_alert);
        defaultView = (ImageView) findViewById(R.id.reg_default_iv);
        doneButton = (Button) findViewById(R.id.reg_done_tv);
        doneButton.setOnClickListener(this);
        findViewById(R.id.reg_code_help_icon).setOnClickListener(this);
        findViewById(R.id.reg_scroll_invite).setOnTouchListener(new RegInviteCodeTouchListener(this));
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        // The back button and title are hidden, and the right button with a reverse-back image
        // takes their place as a submit action.
        back.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setVisibility(View.GONE);
        ImageView right = (ImageView) findViewById(R.id.right_btn);
        right.setImageResource(R.drawable.reg_reverse_back_selector);
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_code_help_icon:
                Intent intent = new Intent(this, SettingProvisionActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("url", "http://www.app.example/getscore.html");
                startActivity(intent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            case R.id.reg_done_tv:
            case R.id.right_btn:
                submitCode();
                break;
        }
    }

    private void submitCode() {
        String code = codeEdit.getText().toString();
        // Entering no code is allowed and skips the request completely.
        if (TextUtils.isEmpty(code)) {
            goToMain();
        } else {
            showProgressDialog("正在提交");
            UserRequester.getInstance().updateBio(code, new RegInviteCodeCallback(this));
        }
    }

    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started with to_buddy set to true, and finish removes this screen so
        // that back does not return to it.
        intent.putExtra("to_buddy", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back does not leave the screen but submits instead: an empty field moves on to the main
        // screen and a filled field sends the code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitCode();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
