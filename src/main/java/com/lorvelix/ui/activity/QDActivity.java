/*
 * Base screen for the app's activities. It hides the action bar, locks portrait, tints the system
 * bar, and subscribes one shared handler, mBaseHandler, to a fixed set of NotifierRegistry
 * notifiers in onCreate, then removes that same set in onDestroy. It also owns the progress,
 * confirm, kickout, version and ban dialogs, built on demand and dismissed in onDestroy so none
 * outlives the window. isShow tracks whether the activity sits between onResume and onPause.
 * mHandler runs posted work on the main thread and passes messages to the handleContextMessage
 * hook for subclasses.
 */
package com.lorvelix.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.systembar.tint.TintManager;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;

/**
 * activity基类，负责处理popup dialog等，负责注册、反注册通用notifier
 */
public abstract class QDActivity extends FragmentActivity {
    static final String QDTAG = QDActivity.class.getSimpleName();
    public String TAG = this.getClass().getSimpleName();
    /**
     * App-specific result codes; 2 and 3 stay clear of RESULT_OK (-1), RESULT_CANCELED (0) and
     * RESULT_FIRST_USER (1).
     */
    public final static int RESULT_CLOSE = 2;
    public final static int RESULT_RESTART = 3;

    /**
     * Decides whether notifier4114 is subscribed. It must hold the same value in onCreate and
     * onDestroy, so a subclass sets it in a field initializer or before calling super.onCreate.
     */
    protected boolean isMain = false;

    /**
     * Built at construction, so postRunOnUiThread can use it before onCreate; onDestroy clears its
     * queue but keeps the instance.
     */
    protected ActivityHandler mHandler = new ActivityHandler(this);

    protected QdProgressDialog mProgressDialog;
    private AlertDialog mKickoutDialog;
    Dialog mBanDialog;
    private AlertDialog mVersionDialog;
    Dialog mSureDialog;

    public TintManager mTintManager;
    /**
     * 为了判断当前的activity是否在最前面
     */
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null)
            getActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Every notifier registered here has a matching unRegisterObserver in onDestroy; adding
        // one without the other leaves the registry holding this activity's handler.
        NotifierRegistry.getInstance().notifier276.registerObserver(mBaseHandler);
        NotifierRegistry.getInstance().kickoutNotifier.registerObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier4133.registerObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier272.registerObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier275.registerObserver(mBaseHandler);
        // Main-type activities skip notifier4114 here and skip it again on unregister.
        if (!isMain)
            NotifierRegistry.getInstance().notifier4114.registerObserver(mBaseHandler);
        initTintManager();
    }

    private void initTintManager() {
        mTintManager = new TintManager(this);
        mTintManager.setTintEnabled(true);
        mTintManager.setTintColor(0xFF000000);
    }


    public TintManager getTintManager() {
        return mTintManager;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(QDTAG, "onActivityResult:" + requestCode);
        // Passes the result to the Tencent SDK with a null listener before the framework handles
        // it.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier276.unRegisterObserver(mBaseHandler);
        NotifierRegistry.getInstance().kickoutNotifier.unRegisterObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier4133.unRegisterObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier272.unRegisterObserver(mBaseHandler);
        NotifierRegistry.getInstance().notifier275.unRegisterObserver(mBaseHandler);
        if (!isMain)
            NotifierRegistry.getInstance().notifier4114.unRegisterObserver(mBaseHandler);
        if (mKickoutDialog != null) {
            mKickoutDialog.dismiss();
            mKickoutDialog = null;
        }
        if (mVersionDialog != null) {
            mVersionDialog.dismiss();
            mVersionDialog = null;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        if (mBanDialog != null && mBanDialog.isShowing()) {
            mBanDialog.dismiss();
        }
        mBanDialog = null;
        // Drops notifier messages already queued, so none reaches the activity after destruction;
        // the handler is then nulled.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        mBaseHandler = null;
        // mHandler is emptied but not nulled, so postRunOnUiThread still has a target after this
        // point.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Also closes the activity, and finish() adds the slide-back transition.
     */
    protected void dismissKickoutDialog() {
        if (mKickoutDialog != null)
            mKickoutDialog.dismiss();
        finish();
    }

    /**
     * On the main thread the action runs at once, before this method returns; from any other
     * thread it is queued on mHandler and runs later.
     */
    protected final void postRunOnUiThread(Runnable action) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mHandler != null)
                mHandler.post(action);
        } else {
            action.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set on resume, so isShow is true only while this activity is in the
        // foreground.
        isShow = false;
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        TCAgent.onResume(this);
    }

    /**
     * Field initializers run at construction, so this handler exists before onCreate registers it.
     */
    private Handler mBaseHandler = new QDMessageHandler(this);

    /**
     * Each call builds a new dialog and overwrites mProgressDialog, so dismissProgressDialog
     * reaches only the most recent one.
     */
    public void showProgressDialog(int resourceId) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, this.getString(resourceId));
        mProgressDialog.show();
    }

    protected void updateProgressDialog(String text) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
        }
    }

    protected void showProgressDialog(int resourceId, boolean cancelable) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, this.getString(resourceId));
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.show();
    }

    protected void showProgressDialog(String text, boolean cancelable) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, text);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.show();
    }

    public void showProgressDialog(String text) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(this, text);
        mProgressDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing; a hidden one stays referenced
     * until onDestroy.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Empty hook; mHandler sends every message here, and subclasses override it to act on them.
     */
    protected void handleContextMessage(Message msg) {
    }

    /**
     * Negative ids are ignored, so no dialog appears for them.
     */
    public void showAlertDialog(int resId) {
        if (resId >= 0) {
            // The returned dialog is null-checked before showing, and it replaces any earlier
            // mSureDialog.
            mSureDialog = DialogUtils.generateDialog(this, resId, mResCallback);
            if (mSureDialog != null) {
                mSureDialog.show();
            }
        }
    }

    public void showAlertDialog(String content) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(content)) {
            mSureDialog = DialogUtils.generateDialog(this, content, mResCallback);
            if (mSureDialog != null) {
                mSureDialog.show();
            }
        }
    }

    /**
     * A single listener shared by every dialog that showAlertDialog builds.
     */
    View.OnClickListener mResCallback = new QDSureDialogClickListener(this);

    /**
     * Passes each message to handleContextMessage on this activity; the weak reference is set once
     * in the constructor.
     */
    protected class ActivityHandler extends Handler {
        WeakReference<QDActivity> activtyRef;

        public ActivityHandler(QDActivity activity) {
            activtyRef = new WeakReference<QDActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activtyRef != null) {
                handleContextMessage(msg);
            }
        }
    }

    /**
     * Built once and not cancelable, so the user can only leave through the positive button; later
     * calls show the same instance.
     */
    final void showKickoutDialog() {
        if (mKickoutDialog == null) {
            mKickoutDialog = new AlertDialog.Builder(this)
                    .setMessage(com.lorvelix.qdhuoxing.R.string.user_kickout_prompt)
                    .setCancelable(false).setPositiveButton(R.string.ok, new QDLogoutDialogListener(this))
                    .create();
        }
        mKickoutDialog.show();
    }

    /**
     * The error goes to the listener only when the dialog is first built; later calls reuse that
     * dialog with the first error.
     */
    final void showVersionDialog(QdError error) {
        if (mVersionDialog == null) {
            mVersionDialog = new AlertDialog.Builder(this)
                    .setMessage(com.lorvelix.qdhuoxing.R.string.version_update_alert)
                    .setCancelable(false).setPositiveButton(R.string.ok, new QDVersionDialogListener(this, error))
                    .create();
        }
        mVersionDialog.show();
    }

    /**
     * 显示封号的弹框
     *
     * @param ban_time       被封号的时间（秒）
     * @param isNeedLoginout 传给弹框点击回调的标志
     */
    protected void showBanDialog(int ban_time, boolean isNeedLoginout) {
        // The ban text is fixed on the first call; later calls show it unchanged whatever ban_time
        // they pass.
        if (mBanDialog == null) {
            //将秒数转换成天数
            int interval = ban_time / (60 * 60 * 24);
            String text = "该账号已经被封禁，将在" + (interval + 1) + "天后解禁";
            mBanDialog = DialogUtils.generateDialog(this, text, new QDBanDialogClickListener(this, isNeedLoginout));
        }
        mBanDialog.show();
    }

    public void showToast(String info) {
        showToast(info, 0);
    }

    public void showToast(int infoID) {
        showToast(infoID, 0);
    }

    /**
     * showTime is passed straight to Toast, so 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG;
     * the one-argument overloads use 0.
     */
    public void showToast(String info, int showTime) {
        Toast.makeText(QDActivity.this, info, showTime).show();
    }

    public void showToast(int infoID, int showTime) {
        Toast.makeText(QDActivity.this, infoID, showTime).show();
    }

    /**
     * The transition is applied after super.finish(), so every close path, including
     * dismissKickoutDialog, slides back the same way.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.returnFromLeft(this);
    }


}
