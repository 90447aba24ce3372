/*
 * Opens the avatar history in ImagePagerActivity: on the main thread it closes the progress
 * dialog, then turns each AvatarInfo in the result into a FinalPage and passes the list as the
 * images extra.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.entity.FinalPage;
import com.lorvelix.network.http.data.domain.AvatarInfo;
import com.lorvelix.network.http.data.result.HistoryAvatarsResult;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

class ShowAvatarHistoryTask implements Runnable {
    final AvatarHistoryCallback callback;
    final HistoryAvatarsResult result;

    ShowAvatarHistoryTask(AvatarHistoryCallback callback, HistoryAvatarsResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The dialog is closed before the destroyed check, so it closes even when the screen is
        // going away.
        callback.activity.dismissProgressDialog();
        if (!callback.activity.isDestroyed) {
            // A null result ends with a network error toast and nothing else.
            if (result == null) {
                callback.activity.showToast(R.string.error_net_falure);
                return;
            }
            List<AvatarInfo> list = result.list;
            // A null or empty list opens nothing and shows no message.
            if (list != null && list.size() > 0) {
                int enableComment = 0;
                // enableComment is 0 on the own profile; on others it is 0 when canChat is true
                // and 1 otherwise.
                if (!ProfileActivity.isSelf) {
                    enableComment = callback.activity.canChat ? 0 : 1;
                }
                List<FinalPage> pages = new ArrayList<FinalPage>();
                for (int i = 0; i < list.size(); i++) {
                    AvatarInfo item = list.get(i);
                    FinalPage page = new FinalPage();
                    page.setMode(0);
                    page.setFrom(3);
                    page.setIsComment(0);
                    page.setEnableComment(enableComment);
                    page.setUrl(item.avatar);
                    page.setAvatatId(item.avatar_id);
                    // isMySelf uses the inverse encoding: 0 for the own profile, 1 for anyone
                    // else's.
                    page.setIsMySelf(ProfileActivity.isSelf ? 0 : 1);
                    page.setJid(callback.activity.targetJid);
                    pages.add(page);
                }
                Intent intent = new Intent(callback.activity, ImagePagerActivity.class);
                // The cast holds because pages was created as an ArrayList.
                intent.putParcelableArrayListExtra("images", (ArrayList<FinalPage>) pages);
                callback.activity.startActivity(intent);
                callback.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        }
    }
}
