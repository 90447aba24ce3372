/*
 * Lets the user type a new department name and create it under an organization. The org id comes
 * from the EXTRA_ORG_ID extra or, if that is absent or negative, from orgInfo in EntryModel's
 * local entry; when neither gives one, the activity finishes at once without building its views.
 * doCreate trims the name and sends it with the org id, then stores the result in EntryModel. On
 * the main thread it opens MainActivity and finishes with RESULT_OK when userState is 20, and
 * otherwise shows a failure toast.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.CreateDeptResult;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.tendcloud.tenddata.TCAgent;

public class DeptCreateActivity extends QDActivity {
    /**
     * Int extra; a missing key reads as -1, which means no org was given.
     */
    public static final String EXTRA_ORG_ID = "extra.org.id";

    @AndroidView(R.id.tv_org_name)
    private EditText mEtName;
    @AndroidView(R.id.btn_next)
    private Button mBtnConfirm;

    /**
     * Negative means no org is known yet; if it is still negative at the end of onCreate, the
     * activity finishes.
     */
    private int mCurOrgId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_components_bbs_dept_create);
        if (getIntent() != null) {
            mCurOrgId = getIntent().getIntExtra(EXTRA_ORG_ID, -1);
        }
        // Example: with no extra, getIntExtra returns -1, so the local entry is consulted; if its
        // orgInfo.id is 7, mCurOrgId becomes 7.
        if (mCurOrgId < 0 ) {//如果为-1，取localEntry的id
            EntryResult result = EntryModel.getInstance().getLocalEntry();
            if (result != null) {
                OrgInfo info = result.orgInfo;
                if (info != null) {
                    mCurOrgId = info.id;
                }
            }
        }

        // Finishing here skips initView, so no view is autowired and no click listener is set.
        if (mCurOrgId < 0) {
            finish();
        } else {
            initView();
            initTitle();
        }
	}

    private void initTitle() {
        ImageView mImgBack = (ImageView) findViewById(R.id.actionbar_back);
        mImgBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        mImgBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        AndroidAutowire.autowire(this, getClass());

        mBtnConfirm.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    doCreate();
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    final void doCreate() {
        String name = mEtName.getText().toString();
        // Two emptiness checks: the first skips empty text, the second skips text that trims to
        // nothing, e.g. "  " becomes "" and no request is sent.
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
            if (!TextUtils.isEmpty(name)) {
                new RequestData().createDepartment(String.valueOf(mCurOrgId), name, new NetCallback<CreateDeptResult, String>() {
                    @Override
                    public void onSuccess(final CreateDeptResult result) {
                        // updateEntry gets the whole CreateDeptResult here, whereas the confirm
                        // screen passes only the user state.
                        EntryModel.getInstance().updateEntry(result);
                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // 20 is the only state treated as success; any other state only
                                // shows the failure toast.
                                if (result.userState == 20) {
                                    EntryModel.getInstance().setShowDirect(true);
                                    showToast("创建成功");
                                    startActivity(new Intent(DeptCreateActivity.this, MainActivity.class));
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast("创建失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast("创建失败");
                            }
                        });
                    }
                });
            }
            // Both events are logged whenever the raw text is non-empty, including whitespace-only
            // names that send no request.
            TCAgent.onEvent(this, "bbs_choose_dept", "bbs_create_dept");
            TCAgent.onEvent(this, "bbs_confirm_dept");
        }
    }
}
