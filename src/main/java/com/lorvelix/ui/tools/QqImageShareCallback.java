/*
 * Result listener for the shareToQQ call made by QqImageShareTask. Cancel, completion and error
 * all arrive here and trigger no action.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqImageShareCallback implements IUiListener {
    final QqImageShareTask task;

    QqImageShareCallback(QqImageShareTask qqImageShareTask) {
        this.task = qqImageShareTask;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError d) {
    }
}
