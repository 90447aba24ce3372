/*
 * Runs the phone-and-password step of registration. The mobile field's watcher strips spaces, caps
 * the digit count, groups 11-digit numbers as 3-4-4 and reveals the password row once the number
 * is complete. The password watcher then reveals the done button and shows a tip while the
 * password fails isValidPassword. A country choice returned from CountryCodeActivity sets both
 * countryCode and the length limits. Submitting removes spaces, prefixes countryCode and asks
 * RegEngine for an SMS verification code, with a callback that holds the number and password.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegMobileAndPwdActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView countryText;
    EditText mobileEdit;
    TextView barTipView;
    TextView pwdTipView;
    EditText pwdEdit;
    View pwdLayout;
    View emojiLayout;
    View defaultView;
    ImageView mobileClearView;
    ImageView pwdClearView;
    ImageView pwdEyeView;
    ImageView defaultAvatarView;
    View defaultDialog;
    Button doneButton;
    ScrollView scrollView;


    /**
     * Holds the code with leading zeros, such as 0086, and is prepended directly to the digits in
     * submitRegister.
     */
    String countryCode = "0086";
    String countryName = "中国";
    /**
     * While true, the next eye tap reveals the password as plain text.
     */
    private boolean passwordVisible;
    /**
     * Counts digits only, not spaces: 11 for the 0086 code and 15 for any other chosen country.
     */
    int mobileMaxLength = 11;
    // Text lengths after and before the current mobile edit, kept by RegMobileNumberWatcher.
    int mobileLength, lastMobileLength;
    /**
     * Observes notifier4128 from onCreate until onDestroy; the register and unregister calls must
     * stay paired.
     */
    private Handler observerHandler = new RegMobileHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_moble_pwd_activity);
        passwordVisible = true;
        mTintManager.setTintColor(Color.parseColor("#00000000"));
        initActionBar();
        initViews();
        barTipView.setText(R.string.reg_mobile_bar_tips);
        // Runs after initViews because it writes into countryText and the edit fields.
        loadSavedAccount();
        NotifierRegistry.getInstance().notifier4128.registerObserver(observerHandler);
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier4128.unRegisterObserver(observerHandler);
        super.onDestroy();
    }

    private void loadSavedAccount() {
        JSONObject savedInfo = RegEngine.getInstance().getRegInfo();

        if (savedInfo != null) {
            String pcode = savedInfo.optString("pcode");
            String pname = savedInfo.optString("pname");
            String mobile = savedInfo.optString("mobile");
            String password = savedInfo.optString("pwd");
            if (!TextUtils.isEmpty(pcode)) {
                // Parsing drops the leading zeros for display, so "0086" is shown as +86; a
                // non-numeric pcode throws NumberFormatException here.
                int ipcode = Integer.parseInt(pcode);
                String countRegion = pname + "（+" + ipcode + "）";
                countryCode = pcode;
                countryName = pname;
                countryText.setText(countRegion);
            } else {
                countryText.setText("中国（+86）");
            }

            if (!TextUtils.isEmpty(mobile)) {
                mobileEdit.setText(mobile);
            }
            if (!TextUtils.isEmpty(password)) {
                // Both setText calls run the watchers added in initViews, so restored values are
                // reformatted and reveal rows just as typed input would.
                pwdEdit.setText(password);
            }

            // The delayed focus runnable is scheduled only while the number or the password is
            // still missing.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
                scheduleFillHint();
            }
        } else {
            countryText.setText("中国（+86）");
            scheduleFillHint();
        }
    }

    private void scheduleFillHint() {
        // The runnable is posted to run one second later.
        mHandler.postDelayed(new RegMobileFocusRunnable(this), 1000);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.reg_mobile_scroll);
        pwdLayout = findViewById(R.id.reg_pwd_layout);
        emojiLayout = findViewById(R.id.reg_emj_layout);
        defaultView = findViewById(R.id.reg_default_view);
        defaultDialog = findViewById(R.id.reg_default_dialog);
        doneButton = (Button) findViewById(R.id.reg_done_tv);
        doneButton.setOnClickListener(this);
        countryText = (TextView) findViewById(R.id.reg_courty_tv);
        barTipView = (TextView) findViewById(R.id.reg_bar_tv);
        pwdTipView = (TextView) findViewById(R.id.reg_pwd_tips);
        mobileEdit = (EditText) findViewById(R.id.reg_mobile_et);
        pwdEdit = (EditText) findViewById(R.id.reg_pwd_et);
        defaultAvatarView = (ImageView) findViewById(R.id.reg_default_iv);
        mobileClearView = (ImageView) findViewById(R.id.reg_mobile_clear);
        pwdClearView = (ImageView) findViewById(R.id.reg_pwd_clear);
        pwdEyeView = (ImageView) findViewById(R.id.reg_pwd_eye);
        findViewById(R.id.reg_courty_layout).setOnClickListener(this);
        findViewById(R.id.reg_mobile_scroll).setOnTouchListener(this);
        emojiLayout.setVisibility(View.VISIBLE);
        mobileClearView.setOnClickListener(this);
        pwdClearView.setOnClickListener(this);
        mobileEdit.addTextChangedListener(mobileWatcher);
        pwdEdit.addTextChangedListener(pwdWatcher);
        pwdEyeView.setOnClickListener(this);
        mobileEdit.setOnTouchListener(this);
        pwdEdit.setOnTouchListener(this);
    }

    private void initActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        actionBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        ImageView ab_back = (ImageView) findViewById(R.id.actionbar_back);
        ab_back.setImageResource(R.drawable.global_btn_top_return_selector);
        ab_back.setOnClickListener(this);
        View titleView = findViewById(R.id.actionbar_title);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.reg_done_tv:
                submitRegister();
                break;
            case R.id.reg_courty_layout:
                Intent intent = new Intent(RegMobileAndPwdActivity.this, CountryCodeActivity.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.reg_mobile_clear:
                mobileEdit.setText("");
                break;
            case R.id.reg_pwd_clear:
                pwdEdit.setText("");
                break;
            case R.id.reg_pwd_eye:
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the password as plain text, and the
                    // flag flips on each tap.
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = false;
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = true;
                }

                // Puts the cursor back at the end after the transformation method changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
                break;
        }
    }

    private void submitRegister() {
        // Removes the spaces from the 3-4-4 grouping before validating and sending the number.
        String mobile = mobileEdit.getText().toString().replaceAll(" ", "");
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd) || !isValidPassword(pwd)) {
            return;
        }
        // For example, countryCode "0086" and the digits "12345678901" give "008612345678901".
        String mobileWithCountry = countryCode + mobile;
        // Passing true disables the done button before the request, because setDoneEnabled's
        // argument is the inverse of the enabled state.
        setDoneEnabled(true);
        RegEngine.getInstance().requestVerifyCode(mobileWithCountry, "sms_down", "reg", new RegMobileSmsCallback(this, mobile, pwd));
    }

    boolean isValidPassword(String pwd) {
        // Requires at least six characters, letters and digits only, and neither all digits nor
        // all letters: "abc123" passes, while "123456" and "abcdef" fail.
        Pattern regex = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$");
        return regex.matcher(pwd).matches();
    }


    protected void focusEditText(EditText editText) {
        // The scroll-and-focus runnable is posted to run 300 ms later.
        mHandler.postDelayed(new RegMobileScrollFocusRunnable(this, editText), 300);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.reg_mobile_et:
                // Touching a field switches the bar tip and emoji row to suit it: the row is shown
                // for the mobile field and hidden for the password field.
                defaultAvatarView.setImageResource(R.drawable.register_avatar_default);
                barTipView.setText(R.string.reg_mobile_bar_tips);
                emojiLayout.setVisibility(View.VISIBLE);
                focusEditText(mobileEdit);
                break;
            case R.id.reg_pwd_et:
                defaultAvatarView.setImageResource(R.drawable.register_avatar_default);
                barTipView.setText(R.string.reg_pwd_bar_tips);
                emojiLayout.setVisibility(View.GONE);
                focusEditText(pwdEdit);
                break;
            case R.id.reg_mobile_scroll:
                SoftInputUtils.hideKeyboard(this, mobileEdit);
                break;
        }
        // Returning false lets the fields and the scroll view still handle the touch themselves.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result for request code 100.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String cname = data.getStringExtra("cname");
                String ename = data.getStringExtra("ename");
                String code = data.getStringExtra("code");
                LogUtil.verbose("RegMobileAndPwdActivity", "cname:" + cname + ", ename:" + ename + ", code:" + code);
                countryName = cname;
                countryText.setText(cname + "(+" + code + ")");
                countryCode = Md5Utils.formatCountryCode(code);
                // China keeps an 11-digit limit with a 13-character filter, leaving room for the
                // two grouping spaces; other countries are not grouped, so they get 15 digits with
                // a 15-character filter.
                if (!countryCode.equals("0086")) {
                    mobileMaxLength = 15;
                    InputFilter[] filters = {new InputFilter.LengthFilter(15)};
                    mobileEdit.setFilters(filters);
                } else {
                    mobileMaxLength = 11;
                    InputFilter[] filters = {new InputFilter.LengthFilter(13)};
                    mobileEdit.setFilters(filters);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd;
            String afterMobileText = mobileEdit.getText().toString().replaceAll(" ", "");


            String newStr = "";
            // matches() needs the whole stripped text to be a single character from these
            // surrogate ranges, so only a lone such character skips the formatting below.
            Pattern pattern = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");
            // input that is an emoji is left untouched
            if (!pattern.matcher(afterMobileText).matches()) {
                // Too many digits are cut to the first mobileMaxLength. Each setText in this
                // branch runs this watcher again on the new text.
                if (afterMobileText.length() > mobileMaxLength) {
                    newStr = afterMobileText.substring(0, mobileMaxLength);
                    if (mobileMaxLength == 11) {
                        LogUtil.verbose("WLTest", "大于11");
                        // For example, "12345678901" becomes "123 4567 8901", which is 13
                        // characters long, so editEnd is 13 and the cursor ends at index 12.
                        newStr = newStr.substring(0, 3) + " " + newStr.substring(3, 7) + " " + newStr.substring(7, 11);
                        mobileEdit.setText(newStr);

                        editEnd = mobileEdit.getText().length();
                        if (editEnd > 11) {
                            Selection.setSelection(mobileEdit.getEditableText(), editEnd - 1);
                            editEnd = editEnd - 1;
                        }
                        Selection.setSelection(mobileEdit.getEditableText(), editEnd);
                        mobileClearView.setVisibility(View.VISIBLE);

                    } else {
                        mobileEdit.setText(newStr);
                        editEnd = mobileEdit.getText().length();
                        Selection.setSelection(mobileEdit.getEditableText(), editEnd);
                    }
                    // Returns so the grouping below does nothing on this pass; the re-run caused
                    // by setText handles the new text.
                    return;
                } else {
                    if (afterMobileText.length() == mobileMaxLength) {

                        // A 13-character display, 11 digits plus two spaces, reveals the password
                        // row and moves focus to it.
                        if (mobileEdit.getText().length() == 13) {
                            pwdLayout.setVisibility(View.VISIBLE);
                            pwdEdit.requestFocus();

                            pwdClearView.setVisibility(View.VISIBLE);
                        }
                        else {
                            pwdLayout.setVisibility(View.GONE);
                            mobileClearView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A shorter number hides both the clear icon and the password row.
                        mobileClearView.setVisibility(View.GONE);
                        pwdLayout.setVisibility(View.GONE);
                    }
                }

                if (mobileMaxLength == 11) {
                    // group the mobile number as 3-4-4 with spaces
                    String mobileText = mobileEdit.getText().toString();
                    // 32 is the space character. One space is inserted per pass, first at index 3
                    // and then at 8: "1234" becomes "123 4", and "123 45678" becomes "123 4567 8".
                    // The re-run caused by setText then checks the text again.
                    if (mobileText.length() > 3 && mobileText.charAt(3) != 32) {
                        newStr = mobileText.substring(0, 3) + " " + mobileText.substring(3);
                        mobileEdit.setText(newStr);

                        editEnd = mobileEdit.getText().length();
                        Selection.setSelection(mobileEdit.getEditableText(), editEnd);
                    } else if (mobileText.length() > 8 && mobileText.charAt(8) != 32) {
                        newStr = mobileText.substring(0, 8) + " " + mobileText.substring(8);
                        mobileEdit.setText(newStr);
                        editEnd = mobileEdit.getText().length();
                        Selection.setSelection(mobileEdit.getEditableText(), editEnd);
                    }
                }

            }
        }
    };
    boolean pwdFilled = false;
    TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Six characters is also the minimum length that isValidPassword accepts.
            if (pwdEdit.getText().toString().length() >= 6) {
                pwdClearView.setVisibility(View.VISIBLE);
                // The done button is revealed only while it is hidden and the number is complete:
                // 13 displayed characters when the limit is 11, or at least 7 characters
                // otherwise.
                if (!doneButton.isShown()) {
                    pwdFilled = true;
                    int mobileLength = mobileEdit.getText().length();
                    if (((mobileMaxLength == 11 && mobileLength == 13) || (mobileMaxLength != 11 && mobileLength >= 7))) {
                        doneButton.setVisibility(View.VISIBLE);
                        defaultView.setVisibility(View.VISIBLE);
                        defaultDialog.setVisibility(View.GONE);
                        barTipView.setText(R.string.reg_pwd_btn_tips);
                    }

                }
                // The tip stays visible while a password of six or more characters fails the
                // letter-and-digit rule.
                if (!isValidPassword(pwdEdit.getText().toString())) {
                    pwdTipView.setVisibility(View.VISIBLE);
                } else {
                    pwdTipView.setVisibility(View.GONE);
                }

            } else {
                pwdClearView.setVisibility(View.GONE);
                // Falling below six characters hides the done button and its surrounding views
                // again.
                if (doneButton.isShown()) {
                    doneButton.setVisibility(View.GONE);
                    defaultView.setVisibility(View.GONE);
                    defaultDialog.setVisibility(View.GONE);
                }
            }
        }
    };

    int pendingW;
    int pendingX;


    void setDoneEnabled(boolean enabled) {
        if (enabled) {
            doneButton.setEnabled(false);
        } else {
            doneButton.setEnabled(true);
        }
    }
}
