/*
 * Completes an album file download started by AvatarDownloader. It ignores the response object and
 * removes the first matching key from the pending list, so the key can be requested again. It then
 * sends 100 on the download progress notifier.
 */
package com.lorvelix.model;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.utils.LogUtil;

class DownloadResponseListener implements ResultCallback {
    final AvatarDownloader downloader;
    final String avatarKey;

    DownloadResponseListener(AvatarDownloader downloader, String avatarKey) {
        this.downloader = downloader;
        this.avatarKey = avatarKey;

    }

    @Override
    public void onResp(Object obj) {
        // Unlike AvatarResponseListener, nothing is written to disk here.
        int i = 0;
        do {
            if (i >= downloader.pendingDownloads.size())
                break;
            if (i < downloader.pendingDownloads.size()
                    && downloader.pendingDownloads.get(i).equals(avatarKey)) {
                downloader.pendingDownloads.remove(i);
                break;
            }
            i++;
        } while (true);
        NotifierRegistry.getInstance().downloadProgressNotifier.sendNotify(Integer.valueOf(100));
        LogUtil.v("WLTest", "download suc.");
    }

    /**
     * Errors and cancellations leave the key pending, so later fetchAvatar calls for it start no
     * download.
     */
    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onCancel() {

    }

}
