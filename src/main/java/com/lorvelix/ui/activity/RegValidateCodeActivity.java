/*
 * Verification-code step of registration. onCreate builds the full phone number from RegEngine's
 * registration info, shows the number from the "phone_number" extra in the banner, starts a
 * 30-second countdown and registers a Handler with notifier4128. onDestroy undoes both the Handler
 * registration and the timer. The done button validates the typed code locally and then submits it
 * with "sms_down" and "reg". The resend link opens a list of options handled by
 * ValidateCodeMenuClickListener, and requestVoiceCode, requestCodeFor and sendSmsAndOpenApp are
 * package-visible request paths for other code in this package. Each of submitCode,
 * requestVoiceCode and requestCodeFor checks the network first and reports failures through
 * showError, which maps an error key to a string resource.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.RegEngine;
import com.lorvelix.model.NetworkState;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ErrorMessages;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegValidateCodeActivity extends QDActivity implements View.OnClickListener {

    static final String TAG = RegValidateCodeActivity.class.getSimpleName();
    ImageView defaultImage;
    private TextView actionBarTitle;
    View timerLayout;
    private View defaultDialog;
    TextView timerText, barText, resendText;
    EditText codeInput;
    Button doneButton;
    ScrollView scrollView;
    Timer countdownTimer;
    Dialog resendDialog;
    /**
     * Built from registration info and left null when there is none or its mobile is empty; the
     * code requests pass it as it is.
     */
    String fullPhoneNumber;
    /**
     * Used only to fill the banner text; every code request uses fullPhoneNumber instead.
     */
    private String phoneNumber = "";
    /**
     * Registered with notifier4128 for the whole life of the activity.
     */
    private Handler observerHandler = new RegValidateCodeHandler(this);
    /**
     * Seconds remaining; startCountdown resets it to 30 on each call.
     */
    int countdownSeconds = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_validate_code_activity);
        mTintManager.setTintColor(Color.parseColor("#00000000"));// 设置头部颜色
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phone_number");
        }
        // Must run before any request is made, because those requests read fullPhoneNumber.
        loadUserPhone();
        initActionBar();
        // barText, timerText and the other views only exist after initViews, so the text setup and
        // the countdown come after it.
        initViews();
        String hintText = getResources().getString(R.string.reg_bar_code_tips);
        // The reg_bar_code_tips format string gets phoneNumber as its single argument.
        barText.setText(String.format(hintText, phoneNumber));
        startCountdown();
        codeInput.setOnClickListener(this);
        codeInput.addTextChangedListener(new ValidateCodeTextWatcher(this));

        // Paired with unRegisterObserver in onDestroy, so the notifier does not keep this Handler
        // after the activity is gone.
        NotifierRegistry.getInstance().notifier4128.registerObserver(observerHandler);
    }

    @Override
    protected  void onDestroy() {
        NotifierRegistry.getInstance().notifier4128.unRegisterObserver(observerHandler);
        // Cancelling stops the timer thread, so no further countdown updates are posted after
        // destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    private void loadUserPhone() {
        JSONObject regInfo = RegEngine.getInstance().getRegInfo();
        if (regInfo != null) {
            String pcode = regInfo.optString("pcode");
            String mobile = regInfo.optString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                // The prefix and number are concatenated directly; a missing "pcode" contributes
                // "".
                fullPhoneNumber = pcode + mobile;
            }
        }
    }

    private void initViews() {
        timerLayout = findViewById(R.id.layout_code_timer);
        codeInput = (EditText) findViewById(R.id.reg_code_et);
        barText = (TextView) findViewById(R.id.reg_bar_tv);
        timerText = (TextView) findViewById(R.id.reg_timer_mumber);
        resendText = (TextView) findViewById(R.id.reg_alert_resendcode);
        defaultImage = (ImageView) findViewById(R.id.reg_default_iv);
        defaultDialog = findViewById(R.id.reg_default_dialog);
        doneButton = (Button) findViewById(R.id.reg_done_tv);
        doneButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.reg_scroll_validate);
        resendText.setOnClickListener(this);
        findViewById(R.id.reg_scroll_validate).setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    private void initActionBar() {
        ImageView returnView = (ImageView) findViewById(R.id.actionbar_back);
        returnView.setImageResource(R.drawable.global_btn_top_return_selector);
        actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarTitle.setVisibility(View.GONE);
        returnView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_alert_resendcode:
                showResendDialog();
                break;
            case R.id.reg_code_et:
                // Tapping the input posts ScrollToBottomRunnable to run 100 ms later on mHandler.
                mHandler.postDelayed(new ScrollToBottomRunnable(this), 100);
                break;
            case R.id.reg_done_tv:
                verifyCode();
                break;
            case R.id.actionbar_back:
                // The back arrow finishes straight away, with no confirmation step.
                finish();
                break;
        }
    }

    /**
     * Shows "30秒" immediately; the first tick comes after 1000 ms and then repeats every 1000 ms
     * on a new Timer thread.
     */
    final void startCountdown() {
        countdownTimer = new Timer();
        countdownSeconds = 30;
        timerText.setText(countdownSeconds + "秒");
        countdownTimer.schedule(new CodeCountdownTask(), 1000, 1000);
    }

    /**
     * run executes on the Timer's thread, so it only hands CountdownRunnable to runOnUiThread
     * instead of touching views itself.
     */
    class CodeCountdownTask extends TimerTask {
        final RegValidateCodeActivity activity = RegValidateCodeActivity.this;
        private CodeCountdownTask() {}

        @Override
        public void run() {
            runOnUiThread(new CountdownRunnable(this));
        }
    }

    /**
     * The list dialog is built once from the reg_get_code_arr string array and reused on later
     * taps.
     */
    private void showResendDialog() {
        if (resendDialog == null) {
            String[] phoneItems = getResources().getStringArray(R.array.reg_get_code_arr);
            List<String> list = Arrays.asList(phoneItems);
            resendDialog = DialogUtils.generateListDialog(this,
                    list, new ValidateCodeMenuClickListener(this));
        }
        resendDialog.show();
    }


    /**
     * Requests a code for fullPhoneNumber with "sms_down" and "reg_voice"; when offline it shows
     * the error instead of sending anything.
     */
    final void requestVoiceCode() {
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            showError("net_falure");
        } else {
            RegEngine.getInstance().requestVerifyCode(fullPhoneNumber, "sms_down", "reg_voice", new SmsVouchersCallback(this));
        }
    }

    /**
     * An empty code, or one that Md5Utils.isValidCode rejects, only shows the error banner and
     * shake, and no request is sent.
     */
    private void verifyCode() {
        String vcode = codeInput.getText().toString();
        if (TextUtils.isEmpty(vcode) || !Md5Utils.isValidCode(vcode)) {
            barText.setText(R.string.reg_input_code_error_alert);
            defaultImage.setImageResource(R.drawable.service_avatar_error);
            AnimationUtil.shake(defaultDialog, 500, SystemUtils.dpToPx(this, 5));
        } else {
            submitCode(vcode);
        }
    }

    /**
     * setLoading(true) disables the done button before the request goes out, so the same code
     * cannot be submitted twice; VouchersCallback handles the reply.
     */
    private void submitCode(String vcode) {
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            showError("net_falure");
        } else {
            setLoading(true);
            RegEngine.getInstance().requestVerifyCodeExt(fullPhoneNumber, "sms_down", "reg", vcode, 0, new VouchersCallback(this));
        }
    }

    /**
     * Unlike the other requests, the number and type come from the caller; the type is also handed
     * to SmsVoucherCallback.
     */
    final void requestCodeFor(String mobile, String type) {
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            showError("net_falure");
        } else {
            RegEngine.getInstance().requestVerifyCode(mobile, type, "reg", new SmsVoucherCallback(this,type));
        }
    }

    /**
     * Uses the same error visuals as a failed local check, with the text looked up through
     * ErrorMessages.toErrorResId.
     */
    final void showError(String error_null) {
        barText.setText(ErrorMessages.toErrorResId(error_null));
        defaultImage.setImageResource(R.drawable.service_avatar_error);
        AnimationUtil.shake(defaultDialog, 500, SystemUtils.dpToPx(this, 5));
    }

    /**
     * Sends body to the number what through SmsManager, opens the messaging app prefilled with the
     * same text, shows a progress dialog, and then reports the upstream SMS.
     */
    final void sendSmsAndOpenApp(String what, String body) {
        // Both PendingIntents use request code 0 and no flags, wrapping the "sms_sent" and
        // "sms_delivered" actions.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent("sms_sent"), 0);
        PendingIntent pi2 = PendingIntent.getActivity(this, 0, new Intent("sms_delivered"), 0);
        SmsManager.getDefault().sendTextMessage(what, null, body, pi, pi2);
        // The smsto URI names what as the recipient, and the "sms_body" extra prefills the
        // message.
        Uri uri = Uri.fromParts("smsto", what, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", body);
        startActivity(intent);
        showProgressDialog(R.string.check_loading);

        reportSmsSent();
    }

    /**
     * Reports the upload with "sms_up", a null code and 300 as the numeric argument;
     * VouchersCheckCallback receives the answer.
     */
    private void reportSmsSent() {
        RegEngine.getInstance().requestVerifyCodeExt(fullPhoneNumber, "sms_up", "reg", null,
                300, new VouchersCheckCallback(this));
    }

    /**
     * Same enable-and-relabel pattern as the upload screen, using the submit labels.
     */
    void setLoading(boolean loading) {
        if (loading) {
            doneButton.setEnabled(false);
            doneButton.setText(R.string.submit_loading);
        } else {
            doneButton.setEnabled(true);
            doneButton.setText(R.string.submit);
        }
    }

}
