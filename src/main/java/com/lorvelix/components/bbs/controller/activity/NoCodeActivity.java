/*
 * Shows the current organization's name, taken from EntryModel's local entry, and offers two
 * choices. "No thanks" sends a notice with the org id and no callback, then opens
 * OrgWaitingActivity and closes this screen; the other button opens CreateCodeActivity and leaves
 * this screen open. mHandler is registered with the shared notifier for the activity's lifetime
 * and finishes the screen when a message whose what is 4152 arrives.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;

public class NoCodeActivity extends QDActivity {

    @AndroidView(R.id.btn_no_thx)
    private Button mBtnNoThx;
    @AndroidView(R.id.btn_create_code)
    private Button mBtnCreateCode;
    @AndroidView(R.id.tv_org_name)
    private TextView mOrgNameTextView;
    @AndroidView(R.id.actionbar_title)
    private TextView mTitle;

    /**
     * Null when there is no local entry; the name views then keep their layout text and no notice
     * is sent to the server.
     */
    OrgInfo mOrgInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_no_question);
        NotifierRegistry.getInstance().notifier.registerObserver(mHandler);
        if (EntryModel.getInstance().getLocalEntry() != null) {
            mOrgInfo = EntryModel.getInstance().getLocalEntry().orgInfo;
        }
        initView();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no message reaches the handler once teardown
        // begins.
        NotifierRegistry.getInstance().notifier.unRegisterObserver(mHandler);
        super.onDestroy();
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4152:
                    finish();
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    private void initTitle() {
        ImageView mImgBack = (ImageView) findViewById(R.id.actionbar_back);
        // The icon is the home selector, but a click still only calls onBackPressed.
        mImgBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_home_dark_selector);
        mImgBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        AndroidAutowire.autowire(this, getClass());
        LogUtil.v(TAG, "mOrgInfo - " + mOrgInfo);
        if (mOrgInfo != null) {
            mOrgNameTextView.setText(mOrgInfo.cname);
            mTitle.setText(mOrgInfo.cname);
        }
        mBtnNoThx.setOnClickListener(mOnClickListener);
        mBtnCreateCode.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_no_thx:
                    if (mOrgInfo != null) {
                        RequestData requestData = new RequestData();
                        // With a null callback the reply is ignored, and navigation goes ahead
                        // without waiting for it.
                        requestData.notifyHaveToken(mOrgInfo.id, null);
                    }
                    startActivity(new Intent(getActivity(), OrgWaitingActivity.class));
                    finish();
                    break;
                case R.id.btn_create_code:
                    // This screen is not finished here; it closes later through back or a 4152
                    // message.
                    startActivity(new Intent(getActivity(), CreateCodeActivity.class));
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Gives the anonymous listener the activity as a Context, since this inside the listener
     * refers to the listener itself.
     */
    public Activity getActivity() {
        return this;
    }
}
