/*
 * Lets a user sign in with a phone number from another country. Both inputs share one InputWatcher
 * class that shows the login button only while both trimmed values are non-empty. Submission is
 * handled by LoginOverseasClickListener, which receives this activity and can read the
 * package-visible inputs and countryCode. The eye icon toggles password visibility, the area row
 * reopens CountryCodeActivity with request code 100, the forgot-password row opens
 * QDWebViewActivity, and back simply finishes.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

/**
 * Login for numbers outside the home region. It receives the country name and code as "city" and
 * "code" extras, and re-picking a country updates the labels and the code in place.
 */
public class LoginOverseasActivity extends QDActivity implements View.OnClickListener {

    private static final String TAG = LoginOverseasActivity.class.getSimpleName();
    EditText accountInput;
    EditText passwordInput;
    private Button loginButton;
    private View forgetPwdLayout;
    private ImageView passwordEye;
    private boolean passwordHidden = true;
    private TextView countryText;
    private String city = "";
    /**
     * Starts as the "code" extra and is replaced by each picked code. The package-visible field is
     * what the login click can read.
     */
    String countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_overseas_login);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));

        if (getIntent() != null) {
            city = getIntent().getStringExtra("city");
            countryCode = getIntent().getStringExtra("code");
        }
        initActionBar();

        accountInput = (EditText) findViewById(R.id.activity_login_account);
        accountInput.addTextChangedListener(new InputWatcher(0, accountInput));
        // Both the hint and the country label are built from the extras, so a different pick must
        // update them together, as onActivityResult does.
        accountInput.setHint("("+city+")"+"手机号");

        passwordInput = (EditText) findViewById(R.id.activity_login_pwd);
        passwordInput.addTextChangedListener(new InputWatcher(1, passwordInput));

        forgetPwdLayout = findViewById(R.id.forget_login_pwd_layout);
        forgetPwdLayout.setVisibility(View.VISIBLE);
        forgetPwdLayout.setOnClickListener(this);
        findViewById(R.id.activity_login_area).setOnClickListener(this);
        countryText = (TextView) findViewById(R.id.reg_courty_tv);

        // The code from the intent is shown as passed, while a picked code is shown with a "+"
        // prefix.
        countryText.setText(city+"("+countryCode+")");

        passwordEye = (ImageView) findViewById(R.id.reg_pwd_eye);
        passwordEye.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.act_login_btn);

        loginButton.setOnClickListener(new LoginOverseasClickListener(this));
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
     * Unlike LoginActivity there is no visibility flag, so visibility is set on every edit.
     * Whitespace-only input still counts as empty.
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
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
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
        switch (v.getId()) {
            case R.id.reg_pwd_eye:
                // passwordHidden starts true, so the first tap reveals the password. setInputType
                // moves the cursor, which is why the selection is put back at the end afterwards.
                if (passwordHidden) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordHidden = false;
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordHidden = true;
                }
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.forget_login_pwd_layout:
                // The reset page adds type=1 to its query, sets the title, and passes enable_share
                // false to the web view.
                Intent i = new Intent(this, QDWebViewActivity.class);
                i.putExtra("url",
                        ServerUrls.getAuthUrl() + "resetpwd/step1?type=1&redirect_url=http://forgetpwd.example");
                i.putExtra("title", "忘记密码");
                i.putExtra("enable_share", false);
                startActivity(i);

                break;
            case R.id.activity_login_area:
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 100);
                break;

            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each edit of either field runs updateLoginButton through afterTextChanged.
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

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    /**
     * Disables the button and shows the loading text while loading, and restores the normal label
     * when false.
     */
    protected void setLoading(boolean loading) {
        if (loading) {
            loginButton.setEnabled(false);
            loginButton.setText(R.string.login_pwd_loading);
        } else {
            loginButton.setEnabled(true);
            loginButton.setText(R.string.login);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 with non-null data updates the label, the
        // hint and countryCode. ename is only logged.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == 100) {
                String cname = data.getStringExtra("cname");
                String ename = data.getStringExtra("ename");
                String code = data.getStringExtra("code");
                LogUtil.verbose(TAG, "cname:" + cname + ", ename:" + ename + ", code:" + code);
                countryText.setText(cname + "(+" + code + ")");
                accountInput.setHint("("+cname+")"+"手机号");
                countryCode = code;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
