/*
 * Shows the department passed in by the launching intent and lets the user confirm it as their
 * own. onCreate reads the DepartmentInfo extra, then initView autowires the views and fills in the
 * name, and initTitle wires the back icon; both clickable views share one listener. doApply sends
 * the department id to the server and stores the returned user state in EntryModel. On the main
 * thread it then either opens MainActivity and finishes with RESULT_OK when that state is 20, or
 * shows a failure toast.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.DepartmentInfo;
import com.lorvelix.components.bbs.model.net.data.UserStateResult;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.tendcloud.tenddata.TCAgent;

public class DeptConfirmActivity extends QDActivity {
    /**
     * Intent key whose value must be a Serializable DepartmentInfo; without it mDeptInfo stays
     * null and pressing the confirm button does nothing.
     */
    public static final String EXTRA_DEPT_INFO = "extra.dept.info";

    @AndroidView(R.id.tv_confirm)
    private TextView mTvConfirm;
    @AndroidView(R.id.tv_org_name)
    private TextView mTvName;
    @AndroidView(R.id.btn_next)
    private Button mBtnConfirm;

    private DepartmentInfo mDeptInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_components_bbs_org_confirm);
        if (getIntent() != null) {
            // The cast assumes the extra is a DepartmentInfo; a missing extra leaves mDeptInfo
            // null.
            mDeptInfo = (DepartmentInfo)getIntent().getSerializableExtra(EXTRA_DEPT_INFO);
        }

        initView();
        initTitle();
	}

    private void initTitle() {
        ImageView mImgBack = (ImageView) findViewById(R.id.actionbar_back);
        mImgBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        mImgBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        // Autowiring must run before any annotated field is touched, and the next lines use
        // mTvConfirm and mBtnConfirm; the back icon in initTitle is found with findViewById
        // instead.
        AndroidAutowire.autowire(this, getClass());

        mTvConfirm.setText("确认我所在的院系");
        mBtnConfirm.setOnClickListener(mOnClickListener);

        // When there is no department or its name is empty, the name view keeps whatever the
        // layout gives it.
        if (mDeptInfo != null && !TextUtils.isEmpty(mDeptInfo.departMentCName)) {
            mTvName.setText(mDeptInfo.departMentCName);
        }
    }

    /**
     * One listener serves the confirm button and the back icon and dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    doApply();
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * No request is sent and no analytics event is logged when mDeptInfo is null.
     */
    final void doApply() {
        if (mDeptInfo != null) {
            new RequestData().setMyDepartment(String.valueOf(mDeptInfo.departMentID), new NetCallback<UserStateResult, String>() {
                @Override
                public void onSuccess(final UserStateResult result) {
                    // The entry is updated here, before the UI work is posted through
                    // MainThreadPoster.
                    EntryModel.getInstance().updateEntry(result.userState);
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // 20 is the only state treated as success; any other state shows the
                            // failure toast, although the entry has already been updated with it.
                            if (result.userState == 20) {
                                EntryModel.getInstance().setShowDirect(true);
                                showToast("已确认");
                                startActivity(new Intent(DeptConfirmActivity.this, MainActivity.class));
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast("确认失败");
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("确认失败");
                        }
                    });
                }
            });
            // The event is logged right after the request is sent and before any reply, so it
            // counts attempts whatever their outcome.
            TCAgent.onEvent(this, "bbs_confirm_dept");
        }
    }
}
