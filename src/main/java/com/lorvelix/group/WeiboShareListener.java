/*
 * Result listener for the direct Weibo picture post: success finishes with the animated done
 * state, and an exception is printed and passed to reportError, which throws when no listener was
 * given.
 */
package com.lorvelix.group;

import com.lorvelix.group.ShareManager.ShareListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareListener implements RequestListener {

    private final ShareListener listener;
    private final ShareManager manager;

    public WeiboShareListener(ShareManager manager, ShareListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        manager.reportError("exception " + e.getMessage(), listener);
    }

    @Override
    public void onComplete(final String response) {
     if (listener != null)
            listener.onFinish(true);
    }

}
