/*
 * Receives the QQ SDK result callbacks for a share started by QzoneShareRunnable; every callback
 * is empty, so results are ignored.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
    final QzoneShareRunnable shareTask;

    QzoneShareListener(QzoneShareRunnable shareTask) {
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
