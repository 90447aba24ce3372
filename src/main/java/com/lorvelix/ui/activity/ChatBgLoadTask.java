/*
 * Applies a chat-background response on the UI thread. It closes the progress dialog, takes the
 * first background from the result and saves it once if the user changed it. It then records its
 * URL, shows or hides the delete control and loads the image into the preview view.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.MediaManager;
import com.lorvelix.network.http.data.result.ChatBgResult;
import com.nostra13.universalimageloader.core.ImageLoader;

class ChatBgLoadTask implements Runnable {
    final ChatBgSetCallback holder;
    final Object response;

    ChatBgLoadTask(ChatBgSetCallback chatBgSetCallback, Object response) {
        this.holder = chatBgSetCallback;
        this.response = response;
    }

    @Override
    public void run() {
        this.holder.activity.dismissProgressDialog();
        // The response must be a ChatBgResult; if list is null, only the progress dialog is
        // closed.
        ChatBgResult result = (ChatBgResult) this.response;
        if (result.list != null) {
            // Only the first entry is used.
            ChatBgResult.ChatBg bg = result.list.get(0);
            // The flag is cleared after saving, so one change causes exactly one save.
            if (this.holder.activity.bgChanged) {
                this.holder.activity.saveChatBg(bg);
                this.holder.activity.bgChanged = false;
            }
            this.holder.activity.bgUrl = bg.bg;
            // is_default 1 hides the delete control (GONE); any other value shows it (VISIBLE).
            if (bg.is_default == 1) {
                this.holder.activity.deleteView.setVisibility(8);
            } else {
                this.holder.activity.deleteView.setVisibility(0);
            }
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(bg.bg, false, "avatar"), this.holder.activity.meView);
        }
    }
}
