package com.lorvelix.ui.fragment;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * Passed to shareToQQ. Every callback is empty, so nothing reacts to the outcome.
 */
class ShareAuthListener implements b {
    final ShareRunnable parent;
    ShareAuthListener(ShareRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void a(Object response) {
    }
    @Override
    public void a(d uiError) {
    }
    @Override
    public void a() {
    }
}
