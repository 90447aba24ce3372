/*
 * Relays the reply of a label request: a successful reply posts LabelRefreshTask to the fragment's
 * handler, while cancel and error do nothing.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;

class AboutMeLabelListener implements ResultCallback {
    final AboutMeFragment fragment;

    AboutMeLabelListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel() {
    }

    public void onError(Object result) {
    }

    public void onResp(Object result) {
        this.fragment.handler.post(new LabelRefreshTask(this));
    }
}
