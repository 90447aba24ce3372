/*
 * Base for the app's dialog fragments: it applies a no-title BaseDialog style, dims the background
 * to half, blocks dismissal by touching outside, and reports RESULT_OK to any target fragment when
 * dismissed. onActivityCreated creates a MsgReceiver whose screen-state callbacks reach the
 * private onScreenOn and onScreenOff through DialogCallbackAdapter and the static dispatch
 * methods, and onDestroy unregisters it. setFullScreenWindow and showDialog are helpers for
 * subclasses.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.receiver.MsgReceiver;
import com.lorvelix.utils.LogUtil;

public abstract class  BaseDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener{

    private MsgReceiver screenReceiver;

    public BaseDialogFragment(){
    }

    // 供屏幕状态回调调用私有方法
    static void dispatchScreenOn(BaseDialogFragment fragment) {
        fragment.onScreenOn();
    }

    static void dispatchScreenOff(BaseDialogFragment fragment) {
        fragment.onScreenOff();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may call setStyle again after super.onCreate to replace this theme.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onActivityCreated");
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog.
        if(dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        // Created on every activity creation; an earlier one is unregistered first, the last in onDestroy.
        if (screenReceiver != null) {
            screenReceiver.unregister();
        }
        screenReceiver = new MsgReceiver(getActivity());
        screenReceiver.setScreenStateListener(new DialogCallbackAdapter(this));
    }

    private void onScreenOn(){
        LogUtil.debug(BaseDialogFragment.class.getSimpleName(), "Screen is on");
    }

    private void onScreenOff(){
        LogUtil.debug(BaseDialogFragment.class.getSimpleName(), "Screen is off");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onDestroy");
        // Relies on onActivityCreated having run, since the receiver is only created there.
        screenReceiver.unregister();
    }

    @Override
    public void onPause() {
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onResume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onActivityResult");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.verbose(BaseDialogFragment.class.getSimpleName(), "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if(dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Half-strength dim behind the dialog; setFullScreenWindow lowers it to 0.3.
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
        // isAdded() ensures getActivity() is non-null before its intent is passed on; the target
        // gets its request code with RESULT_OK on every dismissal, however it was triggered.
        if (getTargetFragment() != null && isAdded()){
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }
    }

    /**
     * Makes the window fill the screen from the bottom with no decor padding, a lighter dim and
     * the CustomAnimationDialog animations; it does nothing until the dialog exists, so call it
     * after onCreateDialog.
     */
    protected void setFullScreenWindow() {
        Dialog dlg = getDialog();
        if (dlg != null){
            Window window = dlg.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.dimAmount = 0.3f;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.windowAnimations = R.style.CustomAnimationDialog;
            window.setAttributes(wlp);
        }
    }

    protected String getSimpleClassName(){
        return this.getClass().getSimpleName();
    }

    public void showDialog(FragmentManager fragmentManager){
        // The tag is the runtime subclass's simple name, so a GroupChatSelectFragment is added
        // under the tag "GroupChatSelectFragment".
        super.show(fragmentManager, getSimpleClassName());
    }
}
