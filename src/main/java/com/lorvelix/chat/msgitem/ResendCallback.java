/*
 * Reacts to the approve request that ResendClickListener sends.
 */
package com.lorvelix.chat.msgitem;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class ResendCallback
    implements ResultCallback
{

    final ResendClickListener sender;

    ResendCallback(ResendClickListener sender)
    {
        this.sender = sender;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(Object obj)
    {
    }

    /**
     * Cancel and error are ignored, so only this path refreshes the activity, by posting a
     * runnable that receives this callback to MainThreadPoster's handler.
     */
    @Override
    public void onResp(Object obj)
    {
        MainThreadPoster.getHandler().post(new ActivityRefreshRunnable(this));
    }
}
