/*
 * Registration step that sends the collected account data to the server and handles the
 * contact-upload prompt. onCreate takes the number from the "mobile" intent extra, then replaces
 * it and fills password, nickname, avatar, birthday and gender from RegEngine's registration info
 * when that info exists. The done button opens a permission dialog whose two listeners receive
 * this activity and drive the next calls: uploadContacts registers the account, uploadContactList
 * logs in, and UploadContactsTask uploads the contact list in the background. setLoading and
 * showUploadFailed switch the button and banner between the idle, busy and failed states. Both the
 * back arrow and the hardware back key open an exit-confirmation dialog.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONObject;

public class RegUploadContactsActivity extends QDActivity implements View.OnClickListener {

    static final String TAG = RegUploadContactsActivity.class.getSimpleName();

    private TextView actionBarTitle;
    ImageView defaultImage;
    View defaultDialog;
    TextView barText;
    // 上传文字
    private ImageView uploadIcon;
    private TextView uploadText1;
    private TextView uploadText2;
    private Button doneButton;
    String mobile;
    /**
     * Both dialogs are built the first time they are needed and then reused.
     */
    Dialog exitDialog, contactLimitDialog;

    /**
     * Set only from RegEngine's registration info, so they stay null when getRegInfo returns null.
     */
    String password, nickname, avatar, birthday, gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_upload_contacts_activity);
        mTintManager.setTintColor(Color.parseColor("#00000000"));// 设置头部颜色
        if (getIntent() != null) {
            // The intent extra is only a fallback, because registration info, when present,
            // overwrites it below.
            mobile = getIntent().getStringExtra("mobile");
        }
        JSONObject regInfo = RegEngine.getInstance().getRegInfo();
        if(regInfo!= null){
            LogUtil.verbose("WLTest", "regInfo loaded");
            // Country code and number are joined with no separator; optString yields "" for a
            // missing key, so a missing "pcode" leaves just the mobile value.
            mobile = regInfo.optString("pcode") + regInfo.optString("mobile");
            password = regInfo.optString("pwd");
            nickname = regInfo.optString("nick");
            avatar = regInfo.optString("avatar");
            birthday = regInfo.optString("birth");
            gender = regInfo.optString("gender");
        }
        // initActionBar looks views up, so it has to run after setContentView.
        initActionBar();

        defaultImage = (ImageView) findViewById(R.id.reg_default_iv);
        barText = (TextView) findViewById(R.id.reg_bar_tv);
        // The banner starts with the upload prompt, and showUploadFailed replaces it with an error
        // text.
        barText.setText(R.string.reg_upload_contacts_alert_top);
        defaultDialog = findViewById(R.id.reg_default_dialog);
        uploadIcon = (ImageView) findViewById(R.id.upload_contacts_icon);
        uploadText1 = (TextView) findViewById(R.id.upload_contacts_text_1);
        uploadText2 = (TextView) findViewById(R.id.upload_contacts_text_2);
        doneButton = (Button) findViewById(R.id.reg_done_tv);
        doneButton.setOnClickListener(this);
    }



    private void initActionBar() {
        ImageView returnView = (ImageView) findViewById(R.id.actionbar_back);
        returnView.setImageResource(R.drawable.global_btn_top_return_selector);
        returnView.setOnClickListener(this);
        actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarTitle.setVisibility(View.GONE);
    }

    @Override
    protected  void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Puts the screen into the failed state. A non-empty error is shown as given, and null or ""
     * falls back to the default failure string. The button is relabelled as retry but still leads
     * to showContactLimitDialog, so retrying reopens the permission dialog.
     */
    void showUploadFailed(String error) {
        if (!TextUtils.isEmpty(error)) {
            barText.setText(error);
        } else {
            barText.setText(R.string.reg_upload_contacts_failded_alert);
        }
        // Shakes the dialog area with 500 and an offset of 5dp converted to pixels for the current
        // screen density.
        AnimationUtil.shake(defaultDialog, 500, SystemUtils.dpToPx(this, 5));
        defaultImage.setImageResource(R.drawable.service_avatar_error);
        uploadIcon.setImageResource(R.drawable.reg_upload_contacts_failed);
        doneButton.setText(R.string.reg_find_contacts_retry);
        uploadText1.setVisibility(View.GONE);
        uploadText2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_done_tv:
                // Done does not upload directly; the listeners of the permission dialog decide
                // what happens next.
                showContactLimitDialog();
                break;
            case R.id.actionbar_back:
                showExitDialog();
                break;
        }
    }

    /**
     * The dialog is built once with the limit tip and the two button labels, and each listener
     * gets this activity; the isShowing check keeps a second tap from calling show again.
     */
    private void showContactLimitDialog() {
        if (contactLimitDialog == null) {
            contactLimitDialog = DialogUtils.generateDialog(this,
                    getResources().getString(R.string.reg_upload_contract_limit_tip),
                    "好", "不允许", new RegUploadContactsStartClickListener(this), new RegUploadContactsRetryClickListener(this));
        }
        if (!contactLimitDialog.isShowing()) {
            contactLimitDialog.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity does not finish until the user answers the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = DialogUtils.generateDialog(this,
                    R.string.reg_exit_dialog,
                    new RegUploadContactsExitClickListener(this), new RegUploadContactsDismissClickListener(this));
        }
        exitDialog.show();
    }

    /**
     * Registers with the stored mobile and password; the outcome arrives through
     * RegUploadContactsCallback, which holds this activity.
     */
    final void uploadContacts() {
        RegEngine.getInstance().registerAccount(mobile, password, true, new RegUploadContactsCallback(this));
    }

    /**
     * Logs in with the given account and password, passing null as the third argument; the result
     * is delivered to RegUploadContactsQueryCallback.
     */
    final void uploadContactList(Context context, String account, String password) {
        LoginEngine.getInstance().doLogin(context, account, null, password, true, new RegUploadContactsQueryCallback(this));
    }

    /**
     * Disabling the button while a request runs stops repeat taps, and re-enabling it restores the
     * upload label, which also replaces a retry label set by showUploadFailed.
     */
    void setLoading(boolean loading) {
        if (loading) {
            doneButton.setEnabled(false);
            doneButton.setText(R.string.reg_upload_contacts_loading);
        } else {
            doneButton.setEnabled(true);
            doneButton.setText(R.string.reg_upload_contacts_btn);
        }
    }

    /**
     * Runs the contact upload off the UI thread; RegEngine reports back through
     * RegUploadContactsCallback2, which receives the task.
     */
    class UploadContactsTask extends AsyncTask {
        /**
         * Gives code holding the task a handle on the enclosing activity.
         */
        final RegUploadContactsActivity activity = RegUploadContactsActivity.this;
        @Override
        protected Object doInBackground(Object[] params) {
            return doUpload((String[])params);
        }

        protected String doUpload(String... urls) {
            // Uses the application context and the activity's current mobile value, then returns
            // null, so the task itself carries no result.
            RegEngine.getInstance().uploadAllContacts(getApplicationContext(), mobile,
                    new RegUploadContactsCallback2(this));
            return null;
        }
    }
}
