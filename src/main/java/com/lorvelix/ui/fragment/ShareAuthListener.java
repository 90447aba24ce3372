/*
 * QQ share result listener created by ShareRunnable. Completion, error and cancel are all received
 * and ignored, so the share outcome never reaches the fragment.
 */
package com.lorvelix.ui.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareAuthListener implements IUiListener {
    final ShareRunnable parent;
    ShareAuthListener(ShareRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onComplete(Object response) {
    }
    @Override
    public void onError(UiError uiError) {
    }
    @Override
    public void onCancel() {
    }
}
