/*
 * Lets the signed-in user change their password. Three fields hold the old, new and repeated
 * password; each has a clear button, and all feed one shared text watcher. The action-bar save
 * button runs submitPassword, which checks only the new and repeated values locally. The checks
 * run in a fixed order, and the first failure stops with a toast. If all pass, the old and new
 * values go to UserRequester with a callback bound to this activity. A separate row opens a web
 * page for resetting a forgotten password.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.Md5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingAlterPwdActivity extends QDActivity implements View.OnClickListener {
    private static final String TAG = SettingAlterPwdActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView titleView;
    TextView saveButton;
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatPwdEdit;

    ImageView oldClearButton;
    ImageView newClearButton;
    ImageView repeatClearButton;

    private boolean submitting = false;
    /**
     * One watcher instance is shared by all three fields, so it receives changes from any of them.
     */
    private TextWatcher textWatcher = new PwdTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pwd_f);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initActionBar();
        oldPwdEdit = (EditText) findViewById(R.id.area_tv);
        oldPwdEdit.setOnClickListener(this);
        newPwdEdit = (EditText) findViewById(R.id.forget_phone);
        repeatPwdEdit = (EditText) findViewById(R.id.forget_pwd_isself);
        repeatPwdEdit.setOnClickListener(this);
        oldClearButton = (ImageView) findViewById(R.id.edit_pwd_old_clear);
        newClearButton = (ImageView) findViewById(R.id.edit_pwd_new_clear);
        repeatClearButton = (ImageView) findViewById(R.id.edit_pwd_repeat_clear);

        oldClearButton.setOnClickListener(this);
        newClearButton.setOnClickListener(this);
        repeatClearButton.setOnClickListener(this);
        findViewById(R.id.forget_login_pwd_layout).setOnClickListener(this);

        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        repeatPwdEdit.addTextChangedListener(textWatcher);

    }

    private void initActionBar() {
        findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_btn_top_return_selector);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.settting_pwd_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        saveButton = (TextView) findViewById(R.id.right_tv_btn);
        saveButton.setText(R.string.settting_pwd_save);
        saveButton.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        // The save button starts disabled, and a disabled view ignores clicks, so submitPassword
        // cannot be reached through it until something enables it.
        saveButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks from the old and repeat edit fields also arrive here but match no case, so they
        // do nothing.
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_tv_btn:
                submitPassword();
                break;
            case R.id.edit_pwd_old_clear:
                oldPwdEdit.setText("");
                break;
            case R.id.edit_pwd_new_clear:
                newPwdEdit.setText("");
                break;
            case R.id.edit_pwd_repeat_clear:
                repeatPwdEdit.setText("");
                break;
            case R.id.forget_login_pwd_layout:
                intent = new Intent(SettingAlterPwdActivity.this, QDWebViewActivity.class);
                // The auth host is read from ServerUrls at click time, so the reset page follows
                // whatever server is configured then.
                intent.putExtra("url", ServerUrls.getAuthUrl() + "resetpwd/step1?redirect_url=http://forgetpwd.example");
                intent.putExtra("title", "忘记密码");
                intent.putExtra("enable_share", false);
                startActivity(intent);
                break;
        }

    }

    /**
     * submit password.
     */
    private void submitPassword() {
        // Values are trimmed, so leading or trailing spaces never count toward the six-character
        // minimum or the repeat match.
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String repeatPwd = repeatPwdEdit.getText().toString().trim();

        // This check runs first, so a new password such as "abc12" is rejected on length before
        // the other checks run.
        if (!isValidPassword(newPwd)) {
            showToast(R.string.settting_pwd_validate_length);
            return;
        }

        if (!Md5Utils.isAllowedPassword(newPwd)) {
            showToast(R.string.settting_pwd_validate_new);
            return;
        }

        // Both values are compared after trimming, so "abc123 " repeated as "abc123" is accepted.
        if (!newPwd.equals(repeatPwd)) {
            showToast(R.string.settting_pwd_validate_reset);
            return;
        }

        // The old password is not checked locally; the server call decides whether it is correct,
        // and the AlterPwdCallback built with this activity handles the reply.
        UserRequester.getInstance().updatePassword(oldPwd, newPwd, new AlterPwdCallback(this));
    }


    /**
     * Requires six or more ASCII letters or digits that are neither all digits nor all letters.
     * "abc123" matches; "123456" and "abcdef" fail the lookaheads, "abc_12" fails the character
     * class, and "ab12" is too short. The pattern is recompiled on every call.
     */
    private boolean isValidPassword(String password) {
        String regexP = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$";
        Pattern pattern = Pattern.compile(regexP);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

}
