/*
 * Entry screen for the BBS feature: it plays a loading animation, loads the user's entry and
 * forwards to the page that matches the join state. onPostCreate calls loadData. When offline,
 * loadData uses the stored entry and forwards only in state 20; when online, it fetches a new
 * entry and forwards as soon as a non-null one arrives. gotoJoin derives a noCode flag from the
 * entry and hands off to openPageByState, which other pages can also call to start the page for a
 * state and finish themselves.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetworkHelper;

public class BBSEntranceActivity extends QDActivity {

    static final String TAG = BBSEntranceActivity.class.getSimpleName();
    @AndroidView(R.id.iv_loading_frame)
    private ImageView mIvLoading;
    /**
     * Null until an entry is loaded; the join button refuses to act before then.
     */
    EntryResult mCurEntryResult;
    Button btnLogin;
    AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_entrance);
        initView();
        initTitle();
        initTempView();
    }

    private void initTempView() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setText("加入学校");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading has not finished, or the device is offline with no stored entry.
                if (mCurEntryResult == null) {
                    showToast("waiting loading");
                    return;
                }
                gotoJoin();
            }
        });
        // A long press skips state routing and always opens org selection, leaving this page open.
        btnLogin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(BBSEntranceActivity.this, SelectOrgActivity.class);
                startActivity(intent);
                return true;
            }
        });

        Button b = (Button) findViewById(R.id.btn_reg);
        b.setText("BBS");
        // Opens MainActivity directly, whatever the join state.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBBS();
            }
        });
    }

    private void initView() {
        AndroidAutowire.autowire(this, getClass());
        animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        // Started from a posted runnable so the drawable runs after the view is attached; calling
        // start directly during onCreate may not animate.
        mIvLoading.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    private void initTitle() {
        ImageView ivBack = (ImageView) findViewById(R.id.actionbar_back);
        ivBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_home_dark_selector);
        ivBack.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts only after onCreate has wired the views and buttons.
        loadData();
    }

    private void loadData() {
        LogUtil.verbose(TAG, "loadData");
        if (!NetworkHelper.getInstance().isConnected()) {
            mCurEntryResult = EntryModel.getInstance().getLocalEntry();
            // Offline, only a stored entry in state 20 forwards automatically; any other state
            // stays here until the user presses the join button.
            if(mCurEntryResult!=null && mCurEntryResult.userState==20){
                gotoJoin();
            }
        } else {
            LogUtil.verbose(TAG, "getNewEntry");
            EntryModel.getInstance().getNewEntry(new UICallBack<EntryResult>() {
                @Override
                public void onUICallBack(EntryResult entryResult) {
                    // A null result leaves the loading screen up and mCurEntryResult unchanged.
                    if (entryResult != null) {
                        mCurEntryResult = entryResult;
                        LogUtil.verbose(TAG, "entry - " + entryResult.toString());
                        gotoJoin();
                    }
                }
            });
        }
    }

    final void gotoBBS() {
        Intent intent = new Intent(BBSEntranceActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoOrg() {
        Intent intent = new Intent(BBSEntranceActivity.this, SelectOrgActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoDept() {
        Intent intent = new Intent(BBSEntranceActivity.this, SelectDeptActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoNoCode() {
        Intent intent = new Intent(BBSEntranceActivity.this, NoCodeActivity.class);
        startActivity(intent);
        finish();
    }

    final void gotoJoin() {
        // Requires a loaded entry. noCode holds only when orgInfo exists and both isTokenOk and
        // userAndOrgToken are 0; it matters only for states 10 and 11, sending them to
        // NoCodeActivity instead of OrgWaitingActivity.
        boolean noCode = false;
        if (mCurEntryResult.orgInfo != null && mCurEntryResult.orgInfo.isTokenOk == 0
                && mCurEntryResult.userAndOrgToken == 0) {
            noCode = true;
        }
        openPageByState(this, mCurEntryResult.userState, noCode);
        ActivityAnimator.fadeIn(this);
    }

    public static void openPageByState(Activity from, int userState) {
        // Callers with no code information get noCode false, so states 10 and 11 go to
        // OrgWaitingActivity.
        openPageByState(from, userState, false);
    }

    // opens the page that belongs to the user's join state and closes the caller
    public static void openPageByState(Activity from, int userState, boolean noCode) {
        Intent intent = new Intent();
        switch (userState) {
            case 0:
                intent.setClass(from, SelectOrgActivity.class);
                break;
            case 10:
            case 11:
                if (noCode) {
                    intent.setClass(from, NoCodeActivity.class);
                } else {
                    intent.setClass(from, OrgWaitingActivity.class);
                }
                break;
            case 12:
                intent.setClass(from, AnswerQuestionActivity.class);
                break;
            case 13:
                intent.setClass(from, WaitingCodeActivity.class);
                break;
            case 14:
                intent.setClass(from, SelectDeptActivity.class);
                break;
            case 20:
                intent.setClass(from, MainActivity.class);
                // In state 20 the caller's own extras are passed on to MainActivity.
                if (from.getIntent().getExtras() != null) {
                    intent.putExtras(from.getIntent().getExtras());
                }
                break;
        }
        from.startActivity(intent);
        from.finish();
    }
}
