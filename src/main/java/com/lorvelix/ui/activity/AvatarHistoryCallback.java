/*
 * Receives the avatar history response and forwards it to ShowAvatarHistoryTask on the main
 * thread, which builds the image pager.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.HistoryAvatarsResult;
import com.lorvelix.ui.tools.MainThreadPoster;

class AvatarHistoryCallback extends UICallBack {
    final ProfileActivity activity;

    AvatarHistoryCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        // The cast accepts a HistoryAvatarsResult or null; a null result still reaches the task,
        // which then shows a network error toast.
        HistoryAvatarsResult res = (HistoryAvatarsResult) result;
        handleResult(res);
    }

    public void handleResult(HistoryAvatarsResult result) {
        MainThreadPoster.post(new ShowAvatarHistoryTask(this, result));
    }
}
