/*
 * Completes a non-album avatar download. It writes the returned bytes into the avatar directory
 * under the key's name and removes the key from the downloader's pending list, so the key may be
 * requested again. It then sends 100 on the download progress notifier.
 */
package com.lorvelix.model;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

class AvatarResponseListener implements ResultCallback {
    final AvatarDownloader downloader;
    final String avatarKey;

    AvatarResponseListener(AvatarDownloader downloader, String avatarKey) {
        this.downloader = downloader;
        this.avatarKey = avatarKey;

    }

    @Override
    public void onResp(Object obj) {

        String avatarDir = FileUtils.getAvatarDir();
        // The response is cast to a byte array; any other type throws ClassCastException before
        // the key is cleared.
        FileUtils.writeBytes((byte[]) obj, avatarDir, avatarKey);
        int i = 0;

        do {
            if (i >= downloader.pendingDownloads.size())
                break;
            if (i < downloader.pendingDownloads.size() &&
                    downloader.pendingDownloads.get(i).equals(avatarKey)) {
                downloader.pendingDownloads.remove(i);
                break;
            }
            i++;
        } while (true);
        NotifierRegistry.getInstance().downloadProgressNotifier.sendNotify(Integer.valueOf(100));
        LogUtil.v("WLTest", "download suc.");
    }

    /**
     * Errors and cancellations leave the key pending, so fetchAvatar finds it there and starts no
     * new download for it.
     */
    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onCancel() {

    }
}
