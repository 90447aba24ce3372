/*
 * Result listener for the shareToQzone call made by QzoneFeedShareTask. Cancel, completion and
 * error all arrive here and trigger no action.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneFeedShareCallback implements IUiListener {

    final QzoneFeedShareTask task;

    QzoneFeedShareCallback(QzoneFeedShareTask qzoneFeedShareTask) {
        this.task = qzoneFeedShareTask;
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
