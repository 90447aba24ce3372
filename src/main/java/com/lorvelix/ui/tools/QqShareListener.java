/*
 * Receives the QQ SDK result callbacks for a share started by QqShareRunnable; every callback is
 * empty, so results are ignored.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareRunnable shareTask;

    QqShareListener(QqShareRunnable shareTask) {
        this.shareTask = shareTask;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onComplete(Object o) {

    }
}
