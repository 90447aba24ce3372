/*
 * Base fragment that holds a close-button view and an argument bundle, both set by the host
 * through setters instead of Fragment arguments. setArgs raises isChangeData when a different
 * bundle is passed in.
 */
package com.lorvelix.components.photo.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    protected View mBtnClose;
    protected Bundle mBundle;

    protected boolean isChangeData;

    public void setBtnClose(View mBtnClose) {
        this.mBtnClose = mBtnClose;
    }

    public void setArgs(Bundle bundle) {
        // Compares by reference, so passing the same Bundle again, even with new contents, leaves
        // the flag as it was. Nothing in this class clears the flag.
        if (mBundle != bundle) {
            isChangeData = true;
            mBundle = bundle;
        }
    }

    public Bundle getArgs() {
        return mBundle;
    }

    /**
     * Does nothing here; subclasses may override it to react to scroll state.
     */
    public void onScrollStateChange(int newState) {

    }
}
