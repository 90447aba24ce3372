/*
 * Success screen shown after a token is created; its title shows the organisation name from the
 * local entry, and it keeps the question index it received. Done opens OrgWaitingActivity with the
 * thank-you flag, sends the code-created notification and closes. Next reopens CreateCodeActivity
 * with the received index, which CreateCodeActivity already advanced, so the next default question
 * is suggested.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.notify.NotifyCenter;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;

public class CreateCodeSuccActivity extends QDActivity {
    @AndroidView(R.id.actionbar_title)
    private TextView mTitle;

    @AndroidView(R.id.btn_done)
    private Button mBtnDone;

    @AndroidView(R.id.btn_next)
    private Button mBtnNext;

    private OrgInfo mOrgInfo;

    /**
     * Already advanced by CreateCodeActivity and passed back unchanged when Next is pressed.
     */
    int mIndexQuestion = 0;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_done:
                    startActivity(new Intent(getActivity(), OrgWaitingActivity.class).putExtra("extra.bbs.waiting.thx",true));
                    NotifyCenter.getInstance().codeCreatedNotifier.sendNotify(null);
                    finish();
                    break;
                case R.id.btn_next:
                    startActivity(new Intent(getActivity(), CreateCodeActivity.class).putExtra(CreateCodeActivity.EXTRA_DEFAULT_QUESTION_INDEX, mIndexQuestion));
                    finish();
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_create_code_succ);

        // mOrgInfo stays null when there is no local entry, and the title is then left as the
        // layout set it.
        if (EntryModel.getInstance().getLocalEntry() != null)
            mOrgInfo = EntryModel.getInstance().getLocalEntry().orgInfo;
        if (getIntent().getExtras() != null) {
            mIndexQuestion = getIntent().getExtras().getInt(CreateCodeActivity.EXTRA_DEFAULT_QUESTION_INDEX, 0);
        }

        initView();
        initTitle();
    }

    private void initTitle() {
        ImageView ivBack = (ImageView) findViewById(R.id.actionbar_back);
        // Unlike the creation screen, the back control here uses the home icon.
        ivBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_home_dark_selector);
        ivBack.setOnClickListener(mOnClickListener);
    }


    private void initView() {
        AndroidAutowire.autowire(this, getClass());
        LogUtil.verbose(TAG, "mOrgInfo - " + mOrgInfo);
        if (mOrgInfo != null) {
            mTitle.setText(mOrgInfo.cname);
        }

        mBtnDone.setOnClickListener(mOnClickListener);
        mBtnNext.setOnClickListener(mOnClickListener);
    }

    /**
     * Lets the anonymous click listener reach the activity, where this would refer to the listener
     * instead.
     */
    public Activity getActivity(){
        return this;
    }
}
