package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;

public class QDFragment extends Fragment{
    public String TAG = getClass().getSimpleName();

    public void runOnUiThread(Runnable action){
        Activity activity = checkNullActivity("runOnUiThread");
        if(activity != null){
            activity.runOnUiThread(action);
        }
    }

    protected void onLoadingUiBegin(){
    }
    protected void onLoadingUiEnd(){}

    protected void postRequestEnd(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadingUiEnd();
            }
        });
    }

    protected Activity checkNullActivity(String opt){
        FragmentActivity activity = getActivity();
        if(activity == null){
            LogUtil.warn(TAG,opt + ", null activity");
        }
        return activity;
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        Activity activity = checkNullActivity("showToast");
        if(activity != null) {
            if (activity instanceof QDActivity) {
                ((QDActivity) activity).showToast(resId, duration);
            } else {
                Toast.makeText(activity, resId, duration).show();
            }
        }
    }

    public void showToast(String str) {
        Activity activity = checkNullActivity("showToast");
        if (activity != null) {
            if (activity instanceof QDActivity) {
                ((QDActivity) activity).showToast(str);
            } else {
                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
            }
        }
    }

    protected Intent getIntent(){
        Activity activity = getActivity();
        return activity == null ? null : activity.getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
