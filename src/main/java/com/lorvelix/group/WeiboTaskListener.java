/*
 * Result listener for WeiboShareTask's status post: success finishes animated; an exception is
 * printed, reported through reportError, then followed by a non-animated finish, so the failure
 * task is posted before the dismissing finish task.
 */
package com.lorvelix.group;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboTaskListener implements RequestListener {

    private final WeiboShareTask owner;

    WeiboTaskListener(WeiboShareTask weiboShareTask) {
        owner = weiboShareTask;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        owner.manager.reportError("exception " + e.getMessage(), owner.listener);
        if (owner.listener != null)
            owner.listener.onFinish(false);
    }

    @Override
    public void onComplete(final String response) {
        if (owner.listener != null)
            owner.listener.onFinish(true);
    }

}
