/*
 * Confirms the user's school (organization) before entering the board, in one of two modes chosen
 * by the launching intent: applying to join an existing organization item, or creating a new one
 * by name. onCreate reads the extras into the mode and target fields. initView autowires the views
 * and shows the target name, and the confirm button routes to doApply or createOrg. Each request
 * disables the button and posts its callback to the main thread. On success it stores the returned
 * entry in the shared EntryModel, sets RESULT_OK and moves on to the next screen.
 */
package com.lorvelix.components.bbs.controller.activity;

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
import com.lorvelix.components.bbs.model.net.data.CreateOrgResult;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.OrgListResult;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.tendcloud.tenddata.TCAgent;

import android.content.Intent;

public class OrgConfirmActivity extends QDActivity {

    /**
     * Boolean extra: true, which is also the default when it is absent, means join an existing
     * organization taken from EXTRA_SELECT_ORG_ITEM; false means create one named by
     * EXTRA_CREATE_ORG_NAME.
     */
    public static final String EXTRA_IS_SELECT_OR_CREATE = "extra.org.select.or.create";
    public static final String EXTRA_CREATE_ORG_NAME = "extra.org.create.name";
    public static final String EXTRA_SELECT_ORG_ITEM = "extra.orgitem";
    @AndroidView(R.id.btn_next)
    Button mBtnConfirm;
    @AndroidView(R.id.tv_confirm)
    private TextView mTvConfirm;
    @AndroidView(R.id.tv_org_name)
    private TextView mTvOrgName;

    /**
     * Mode flag; onCreate reads only one of mCurOrg or mNewOrgName from the intent, matching this
     * value, so the other stays null.
     */
    boolean isSelectOrCreate =true;
    private OrgListResult.OrgItem mCurOrg;
    private String mNewOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_bbs_org_confirm);
        if(getIntent()!=null){
            isSelectOrCreate = getIntent().getBooleanExtra(EXTRA_IS_SELECT_OR_CREATE, true);
            if(isSelectOrCreate){
                mCurOrg = (OrgListResult.OrgItem) getIntent().getSerializableExtra(EXTRA_SELECT_ORG_ITEM);
            }else {
                mNewOrgName  = getIntent().getStringExtra(EXTRA_CREATE_ORG_NAME);
            }
        }

        // initView must run after the extras are read, because it picks the displayed name from
        // the mode and target fields.
        initView();
        initTitle();
    }


    /**
     * Shared by the action-bar back icon and the confirm button; the confirm branch dispatches on
     * the same mode flag read in onCreate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
                case  R.id.btn_next:
                    if(isSelectOrCreate){
                        doApply();
                    }else
                        createOrg();
                    break;
            }
        }
    };


    private void initTitle() {
        final ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);// 显示一个返回的按钮
        backBtn.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        backBtn.setOnClickListener(mOnClickListener);
    }
    private  void  initView(){
        // Fills the @AndroidView fields, which are null until this runs, so it must come before
        // every view access below.
        AndroidAutowire.autowire(this, getClass());
        mTvConfirm.setText("确认我所在的学校");
        mBtnConfirm.setOnClickListener(mOnClickListener);
        // The name label keeps its layout default when the chosen item or the typed name is
        // missing or empty.
        if(isSelectOrCreate){
                if(mCurOrg!=null&& !TextUtils.isEmpty(mCurOrg.cname)){
                    mTvOrgName.setText(mCurOrg.cname);
                }
        }else {
                if(!TextUtils.isEmpty(mNewOrgName)){
                    mTvOrgName.setText(mNewOrgName);
                }
        }

    }


    /**
     * 确认选择
     */
    final void  doApply(){
        // Does nothing without a selected item, so a missing serializable extra makes the confirm
        // button inert in this mode.
        if(mCurOrg!=null){
            // Disabled for the life of the request to block duplicate applications; only the
            // failure path enables it again.
            mBtnConfirm.setEnabled(false);
            new RequestData().applyOrgs(mCurOrg.id, new NetCallback<EntryResult, String>() {
                @Override
                public void onSuccess(final EntryResult result) {
                    // The network callback is posted to the main thread before it touches views,
                    // toasts or the activity result.
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("已确认");
                            EntryModel.getInstance().setEntry(result);
                            setResult(RESULT_OK);
                            // Worked case: orgInfo.isTokenOk 0 and userAndOrgToken 0 give true; a
                            // non-zero value in either, or a missing orgInfo, gives false. The
                            // flag goes with userState to BBSEntranceActivity.openPageByState,
                            // which picks the next page.
                            boolean need_token =  ( result!=null && result.orgInfo!=null && result.orgInfo.isTokenOk==0 && result.userAndOrgToken==0 );
                            if(result!=null){
                                BBSEntranceActivity.openPageByState(OrgConfirmActivity.this, result.userState, need_token);
                            }

                        }
                    });
                }

                @Override
                public void onFailed(String s) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            mBtnConfirm.setEnabled(true);
                            showToast("确认失败");
                        }
                    });
                }
            });
            // The analytics event is recorded as soon as the request is issued, whatever its
            // outcome.
            TCAgent.onEvent(this, "bbs_confirm_org");
        }
    }


    final void createOrg(){
        mBtnConfirm.setEnabled(false);
        new RequestData().createOrgs("0", mNewOrgName, new NetCallback<CreateOrgResult, String>() {
            @Override
            public void onSuccess(final CreateOrgResult result) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("创建成功");
                        // The creation result is wrapped as an EntryResult so the shared
                        // EntryModel holds the same type in both modes.
                        if(result!=null) EntryModel.getInstance().setEntry(new EntryResult(result));
                        // Only userState 10 or 11 leaves this screen; any other state shows the
                        // success toast and stays here.
                        if(result!=null && (result.userState == 10 || result.userState ==11)){
                            boolean need_token =  ( result!=null && result.orgInfo!=null && result.orgInfo.isTokenOk==0 && result.userAndOrgToken==0 );
                            // Same token test as in doApply, but resolved here: needing a token
                            // opens NoCodeActivity, otherwise OrgWaitingActivity.
                            if(need_token){
                                startActivity(new Intent(OrgConfirmActivity.this, NoCodeActivity.class));
                            }else
                                startActivity(new Intent(OrgConfirmActivity.this, OrgWaitingActivity.class));
                            // RESULT_OK is set before finish so the caller receives it when this
                            // activity closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                });

            }

            @Override
            public void onFailed(String s) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnConfirm.setEnabled(true);
                        showToast("创建失败");
                    }
                });
            }
        });
        // Logged with a create label right after the request is issued, independent of its result.
        TCAgent.onEvent(this, "bbs_choose_org", "bbs_create_orgs");
    }

}
