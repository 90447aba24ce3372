/*
 * Signs in with an account and password. Two InputWatcher instances keep each clear icon in step
 * with its field and show the login button only while both trimmed fields are non-empty.
 * Submitting, focus changes and keyboard layout changes are handled by listener classes that
 * receive this activity and use its package-visible fields. LoginTask calls LoginEngine.doLogin
 * with three parameters from a background thread, and the result arrives through LoginRespCallback
 * rather than the task's return value. Picking a country with request code 100 opens
 * LoginOverseasActivity, and leaving with type_out 0 starts MainActivity first.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;

public class LoginActivity extends QDActivity implements View.OnClickListener {

    /**
     * Root of the inflated layout. It is kept so registerLayoutListener can attach to its view
     * tree.
     */
    View rootView;
    private ImageView background;
    EditText accountInput;
    EditText passwordInput;
    ImageView accountClear;
    ImageView passwordClear;
    private ImageView passwordEye;
    private Button loginButton;
    private TextView overseasText;
    private TextView forgetPwdView;
    /**
     * Read from the "type_out" extra, defaulting to -1. Only 0 makes goBack start MainActivity
     * before finishing.
     */
    int type = -1;
    /**
     * Mirrors the login button visibility last set by updateLoginButton, starting false, so
     * setVisibility is only called when the state flips.
     */
    private boolean buttonVisible = false;
    static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Cancelled with interruption and cleared in onDestroy.
     */
    LoginTask loginTask;
    /**
     * Set true in onDestroy so package classes holding this activity can check whether it is gone.
     */
    boolean destroyed = false;
    /**
     * Starts true. The first eye tap switches the field to the visible-password type and sets this
     * false, and each later tap alternates.
     */
    private boolean passwordVisible = true;

    @SuppressLint("NewApi")
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LoginKeyboardListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        rootView = inflater.inflate(R.layout.activity_login, null);
        setContentView(rootView);

        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));

        initActionBar();

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type_out", -1);
        }
        background = (ImageView) findViewById(R.id.ad_bg);
        background.setImageResource(R.drawable.entrance_bg);
        accountInput = (EditText) findViewById(R.id.activity_login_account);
        // Type 0 marks the account watcher and type 1 the password watcher. InputWatcher uses the
        // type to pick which clear icon to toggle.
        accountInput.addTextChangedListener(new InputWatcher(0, accountInput));
        accountInput.setOnFocusChangeListener(new LoginAccFocusListener(this));
        accountClear = (ImageView) findViewById(R.id.edit_acc_clear);
        passwordClear = (ImageView) findViewById(R.id.edit_pwd_clear);
        accountClear.setVisibility(View.GONE);
        passwordClear.setVisibility(View.GONE);
        accountClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.activity_login_pwd);
        passwordInput.addTextChangedListener(new InputWatcher(1, passwordInput));
        passwordInput.setOnFocusChangeListener(new LoginPwdFocusListener(this));
        passwordEye = (ImageView) findViewById(R.id.reg_pwd_eye);
        passwordEye.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.act_login_btn);

        overseasText = (TextView) findViewById(R.id.overseas_text);
        overseasText.setOnClickListener(this);
        overseasText.setVisibility(View.VISIBLE);

        forgetPwdView = (TextView) findViewById(R.id.forget_login_pwd_layout);
        forgetPwdView.setOnClickListener(this);

        loginButton.setOnClickListener(new LoginClickListener(this));
        // Restores the account saved under "qdconfig"/"login_acc". setText fires the watcher,
        // which shows the clear icon, so the icon is hidden again right after, and the cursor
        // moves to the end of the text.
        String account = PrefsUtils.getString(getApplicationContext(), "qdconfig", "login_acc");
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            accountClear.setVisibility(View.GONE);
            Selection.setSelection(accountInput.getEditableText(), account.length());
        }
        registerLayoutListener();

    }

    /**
     * Disables the button while loading so it cannot resubmit, and restores it with its normal
     * label when loading is false.
     */
    final void setLoading(boolean loading) {
        if (loading) {
            loginButton.setEnabled(false);
            loginButton.setText(R.string.login_pwd_loading);
        } else {
            loginButton.setEnabled(true);
            loginButton.setText(R.string.login);
        }
    }

    private void initActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        actionBar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.login_huoxing);
    }

    /**
     * Trimming makes whitespace-only input count as empty. For example, an account of "  " with
     * any password keeps the button hidden.
     */
    private void updateLoginButton() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (account != null) {
            account = account.trim();
        }
        if (password != null) {
            password = password.trim();
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (!buttonVisible) {
                loginButton.setVisibility(View.VISIBLE);
                buttonVisible = true;
            }
        } else {
            if (buttonVisible) {
                loginButton.setVisibility(View.GONE);
                buttonVisible = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
        // Drops the background drawable reference before the activity goes away.
        background.setImageDrawable(null);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_acc_clear:
                accountInput.setText("");
                break;
            case R.id.edit_pwd_clear:
                passwordInput.setText("");
                break;
            case R.id.reg_pwd_eye:
                if (passwordVisible) {
                    // setInputType moves the cursor, so the selection is put back at the end of
                    // the text after either branch.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = false;
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = true;
                }
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.overseas_text:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                // Request code 100 is the one onActivityResult checks for the country result.
                startActivityForResult(intent, 100);
                break;
            case R.id.forget_login_pwd_layout:
                Intent i = new Intent(this, SettingProvisionActivity.class);
                // Opens SettingProvisionActivity at the reset-password page under the auth base
                // URL, with type 5.
                i.putExtra("url", ServerUrls.getAuthUrl() + "resetpwd/step1?redirect_url=http://forgetpwd.example");
                i.putExtra("type", 5);
                startActivity(i);
                break;
            case R.id.actionbar_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void goBack() {
        if (type == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Type 0 toggles accountClear and type 1 toggles passwordClear on every change. Both types
     * recheck the login button after each edit.
     */
    private class InputWatcher implements TextWatcher {

        private EditText editText;
        private int type;

        public InputWatcher(int type, EditText editText) {
            this.type = type;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (type == 0) {
                if (TextUtils.isEmpty(s)) {
                    accountClear.setVisibility(View.GONE);
                } else {
                    accountClear.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {
                if (TextUtils.isEmpty(s)) {
                    passwordClear.setVisibility(View.GONE);
                } else {
                    passwordClear.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    private void registerLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens when data is null, including the super call.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == 100) {
                // ename is only logged. cname and code go on to LoginOverseasActivity as "city"
                // and "code".
                String cname = data.getStringExtra("cname");
                String ename = data.getStringExtra("ename");
                String code = data.getStringExtra("code");
                LogUtil.verbose(TAG, "cname:" + cname + ", ename:" + ename + ", code:" + code);
                Intent intent = new Intent(this, LoginOverseasActivity.class);
                intent.putExtra("city", cname);
                intent.putExtra("code", code);
                startActivity(intent);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The return value is always null. The login outcome is delivered through LoginRespCallback,
     * which holds this task.
     */
    class LoginTask extends AsyncTask<String, Integer, Object> {
        final LoginActivity loginActivity = LoginActivity.this;

        @Override
        protected Object doInBackground(String... params) {
            return login(params);
        }

        protected Object login(String... params) {
            // Exactly three parameters are required. Any other count skips the login and still
            // returns null.
            if (params != null && params.length == 3) {
                LoginEngine.getInstance().doLogin(LoginActivity.this, params[0], params[1], params[2], false, new LoginRespCallback(this));
            }
            return null;
        }

    }

}
