/*
 * Shows the waiting state of the user's organization, read from the cached entry in EntryModel,
 * and lets the user quit it. onCreate loads orgInfo and the EXTRA_THX flag. initView then shows
 * exactly one of three layouts: a building panel when there is no organization or no members are
 * still needed, otherwise a countdown panel, either plain or the thank-you variant. The quit
 * button opens a confirm dialog, then sends a quitOrg request behind a loading dialog. On success
 * it clears the cached board state and returns to BBSEntranceActivity. The single mDialog field
 * always holds whichever dialog is current.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.db.dao.NotifyMsgDAO;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.LogUtil;

public class OrgWaitingActivity extends QDActivity {

    /**
     * Boolean extra that selects the thank-you countdown layout; it stays false when the intent
     * carries no extras.
     */
    public static final String EXTRA_THX="extra.bbs.waiting.thx";

    @AndroidView(R.id.layout_countdown)
    private View mCountDownLayout;

    @AndroidView(R.id.layout_building)
    private View mBuildingLayout;

    @AndroidView(R.id.layout_countdown_thx)
    private View mCountDownThxLayout;

    @AndroidView(R.id.actionbar_title)
    private TextView mTitle;

    @AndroidView(R.id.tv_org_wait_count_up)
    private TextView mTvOrgWaitCountUp;

    @AndroidView(R.id.tv_org_wait_count_down)
    private TextView mTvOrgWaitCountDown;

    @AndroidView(R.id.tv_org_wait_count_up_thx)
    private TextView mTvOrgWaitCountUpThx;

    @AndroidView(R.id.tv_org_wait_count_down_thx)
    private TextView mTvOrgWaitCountDownThx;

    /**
     * Read once in onCreate and used only by initView's layout choice.
     */
    private boolean isShowThx;
    @AndroidView(R.id.btn_quit)
    private TextView btnQuite;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
                case R.id.btn_quit:
                    // Ignores the tap while a dialog is already showing, or when no cached
                    // organization exists to name or quit, so repeated taps cannot stack dialogs.
                    if((mDialog == null || !mDialog.isShowing()) && EntryModel.getInstance().getLocalEntry()!=null
                            && EntryModel.getInstance().getLocalEntry().orgInfo!=null) {
                        String content = "确认要退出“"+EntryModel.getInstance().getLocalEntry().orgInfo.cname+"”吗？";
                        View.OnClickListener leftListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel path: clearing the field lets the next tap open a new
                                // confirm dialog.
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        };
                        mDialog = DialogUtils.generateDialog(getActivity(),content , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                mDialog = null;
                                RequestData data = new RequestData();
                                // The organization id is read from EntryModel again at confirm
                                // time, not from the mOrgInfo captured in onCreate.
                                data.quitOrg(EntryModel.getInstance().getLocalEntry().orgInfo.id, new UICallBack<Boolean>() {
                                    @Override
                                    public void onUICallBack(Boolean aBoolean) {
                                        // By the time this runs, mDialog normally holds the
                                        // loading dialog created just after the request was
                                        // issued, so this closes it.
                                        if(mDialog!=null){
                                            mDialog.dismiss();
                                            mDialog =null;
                                        }

                                        // A null result and false are both treated as failure.
                                        if(aBoolean!=null && aBoolean.booleanValue()){
                                            try {
                                                // Stored notifications are deleted, then the entry
                                                // model is reset and released, then the entrance
                                                // activity is opened and this one finished. Any
                                                // exception in these steps is printed, and the
                                                // screen stays open.
                                                NotifyMsgDAO.deleteAll();
                                                EntryModel.getInstance().reset();
                                                EntryModel.getInstance().release();
                                                // Navigation is skipped if the activity is already
                                                // finishing when the callback arrives.
                                                if(getActivity()!=null && !getActivity().isFinishing()){
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), BBSEntranceActivity.class);
                                                    getActivity().startActivity(intent);
                                                    getActivity().finish();
                                                }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                            }
                                        }else{
                                            if(getActivity()!=null && !getActivity().isFinishing()){
                                                Toast.makeText(getActivity(), "退出失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                                // Created after quitOrg is called and stored in mDialog so the
                                // callback above can dismiss it.
                                mDialog = QdProgressDialog.createLoadingDialog(getActivity(), "请稍候");
                                mDialog.show();
                            }
                        },leftListener);
                        mDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_bbs_org_waiting);
        // mOrgInfo stays null without a cached entry, which sends initView to the building layout.
        if(EntryModel.getInstance().getLocalEntry()!=null)
            mOrgInfo = EntryModel.getInstance().getLocalEntry().orgInfo;

        if(getIntent().getExtras()!=null){
            isShowThx =   getIntent().getExtras().getBoolean(EXTRA_THX);
        }
        // initView depends on mOrgInfo and isShowThx, so both are set first.
        initView();
        initTitle();
    }



    private void initTitle() {
        final ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);// 显示一个返回的按钮
        // The icon uses the home drawable, but a click still goes through onBackPressed.
        backBtn.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_home_dark_selector);
        backBtn.setOnClickListener(mOnClickListener);
    }

    Dialog  mDialog;
    private OrgInfo mOrgInfo;
    private  void  initView(){
        AndroidAutowire.autowire(this, getClass());
        LogUtil.verbose(TAG, "mOrgInfo - " + mOrgInfo);
        //1.还有几个人成认证，账号才可以激活
        if(mOrgInfo==null || mOrgInfo.needCount<=0 ){
            mCountDownThxLayout.setVisibility(View.GONE);
            mCountDownLayout.setVisibility(View.GONE);
            mBuildingLayout.setVisibility(View.VISIBLE);
        }else{
            if(isShowThx){
                mTvOrgWaitCountUpThx.setText(buildStringUp(mOrgInfo.cname, String.valueOf(mOrgInfo.totalConnt)));
                mTvOrgWaitCountDownThx.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                mTvOrgWaitCountDownThx.setText(String.valueOf(mOrgInfo.needCount));
                mCountDownThxLayout.setVisibility(View.VISIBLE);
                mCountDownLayout.setVisibility(View.GONE);
                mBuildingLayout.setVisibility(View.GONE);
            }else {
                mTvOrgWaitCountUp.setText(buildStringUp(mOrgInfo.cname, String.valueOf(mOrgInfo.totalConnt)));
                mTvOrgWaitCountDown.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                mTvOrgWaitCountDown.setText(String.valueOf(mOrgInfo.needCount));
                mCountDownThxLayout.setVisibility(View.GONE);
                mCountDownLayout.setVisibility(View.VISIBLE);
                mBuildingLayout.setVisibility(View.GONE);
            }
        }
        // The title and the quit label keep their layout text when there is no organization.
        if(mOrgInfo!=null){
            btnQuite.setText("退出"+mOrgInfo.cname);
            mTitle.setText(mOrgInfo.cname);
        }
        // The listener is attached after autowiring; the click handler itself checks for a cached
        // organization before acting.
        findViewById(R.id.btn_quit).setOnClickListener(mOnClickListener);
    }

    private String buildStringUp(String schoolName, String number) {
          // The placeholders are filled in argument order: schoolName first, then number.
          return  String.format("你是%1s第%2s个成员", schoolName, number);

    }


    /**
     * Returns this activity, giving the anonymous listeners and callbacks a direct reference to
     * it.
     */
    public Activity getActivity() {
        return this;
    }

}
